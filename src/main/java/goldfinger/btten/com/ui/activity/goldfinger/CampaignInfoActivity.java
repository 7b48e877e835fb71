/*
 * Shows one campaign's details. initData reads the campaign id from the launching intent and
 * requests the details, and a pull-to-refresh repeats the same request. The JSON callback fills in
 * the cover, title, start date, remaining-days line and sign-up button state, and keeps the
 * returned data for the share button. It then turns the HTML content into styled text on a worker
 * thread. That thread's image getter downloads and scales each inline picture, and the finished
 * text is posted back to the content view. The sign-up button opens the phone dialer.
 */
package goldfinger.btten.com.ui.activity.goldfinger;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.customview.ShareDialog;
import torvivik.btten.com.httpbean.ActivitiesDetailBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.io.InputStream;
import java.net.URL;

/**
 * 活动详情
 */
public class CampaignInfoActivity extends ToolBarActivity {

    private ImageView mIv_ac_campaign_icon;
    private TextView mTv_ac_campaign_name;
    private TextView mTv_ac_campaign_date;
    private TextView mTv_ac_campaign_content;
    private TextView mTv_ac_campaign_surplus_date;
    private Button mBtn_ac_campaign_go_to_sign_up;
    /**
     * Campaign id read in initData; it is also sent as the share id when sharing.
     */
    private int activity_id;
    private ShareDialog shareDialog;

    @Override
    protected void iv_toolbar_searchClick() {
        // The title and content come from the last successful detail load, since dataBean is set
        // only in onCallBackSuccess (before one there is nothing to share); the activity id is
        // passed as the share id.
        if (dataBean == null) return;
        share(dataBean.getTitle(), dataBean.getContent(), activity_id + "");
    }

    /**
     * The dialog is built on the first share and reused for every later one.
     */
    private void share(String title, String content, String shareId) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.showShareDialog(title, content, shareId);
    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_campaign_info;
    }

    private SwipeRefreshLayout srl_ac_campaign;

    @Override
    protected void initView() {
        // The toolbar title is fixed here, unlike the product screen, which takes its title from
        // the response.
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.preferential));
        setRightImgResource(R.mipmap.icon_share);
        srl_ac_campaign = findViewById(R.id.srl_ac_campaign);
        mIv_ac_campaign_icon = findViewById(R.id.iv_ac_campaign_icon);
        mTv_ac_campaign_name = findViewById(R.id.tv_ac_campaign_name);
        mTv_ac_campaign_date = findViewById(R.id.tv_ac_campaign_date);
        mTv_ac_campaign_content = findViewById(R.id.tv_ac_campaign_content);
        mTv_ac_campaign_surplus_date = findViewById(R.id.tv_ac_campaign_surplus_date);
        mBtn_ac_campaign_go_to_sign_up = findViewById(R.id.btn_ac_campaign_go_to_sign_up);

    }

    /**
     * The sign-up button only opens the dialer with a fixed number. onCallBackSuccess makes the
     * button not clickable once the campaign has expired.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callPhone("12345678900");
        }
    };

    @Override
    protected void initListener() {
        mBtn_ac_campaign_go_to_sign_up.setOnClickListener(onClickListener);
        srl_ac_campaign.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        // -1 is the default when the extra is absent and means no campaign, so nothing is
        // requested and the views stay empty.
        activity_id = getIntent().getExtras().getInt("START_ACTIVITY_DETAIL_IDKEY", -1);
        if (activity_id != -1) {
            // The loading state begins only here and is ended in the callback's onFinish. A
            // refresh calls getDetail directly, without startLoad.
            startLoad();
            getDetail();
        }
    }

    private void getDetail() {
        // The same callback instance serves the first load and every refresh, so each response
        // overwrites the same views and dataBean.
        HttpManager.getActivityDetail(this, UserUtils.getUserid(), activity_id, activitiesDetailBeanJsonCallBack);

    }

    /**
     * The last loaded details. This stays null until the first successful response, which is what
     * the share click checks for.
     */
    private ActivitiesDetailBean.DataBean dataBean;
    JsonCallBack<ActivitiesDetailBean> activitiesDetailBeanJsonCallBack = new JsonCallBack<ActivitiesDetailBean>(ActivitiesDetailBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            // Stops the pull-to-refresh spinner only if a pull started this load, then ends the
            // loading state. The same onFinish therefore covers both the first load and refreshes.
            if (srl_ac_campaign.isRefreshing()) srl_ac_campaign.setRefreshing(false);
            endLoad();
        }

        @Override
        public void onCallBackSuccess(final ActivitiesDetailBean activitiesDetailBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, activitiesDetailBean.getInfo());
            dataBean = activitiesDetailBean.getData();

            GlideUtils.load(CampaignInfoActivity.this, dataBean.getCover(), mIv_ac_campaign_icon);
            mTv_ac_campaign_name.setText(dataBean.getTitle());
            mTv_ac_campaign_date.setText(String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.tv_ad_activities_item_startdatetext), dataBean.getStart_time()));
            // activity_status is used as the remaining-days count, and 0 means the campaign has
            // expired.
            int activity_status = dataBean.getActivity_status();
            if (activity_status != 0) {
                // The count is formatted into the remaining-days string, and its digits plus a
                // color are passed to matcherSearchText. For example, status 5 passes the
                // formatted text and the search text "5".
                SpannableString spannableString = CommonUtils.matcherSearchText(getResources().getColor(R.color.text_tvcolor_91a627), String.format(getResources().getString(R.string.tv_remaining_days), activity_status), String.valueOf(activity_status));
                mTv_ac_campaign_surplus_date.setText(spannableString);
                // setClickable enables taps, while setSelected switches the button to its
                // selected-state look. The expired branch reverses both.
                mBtn_ac_campaign_go_to_sign_up.setClickable(true);
                mBtn_ac_campaign_go_to_sign_up.setSelected(true);
            } else {
                mTv_ac_campaign_surplus_date.setText("已过期");
                mBtn_ac_campaign_go_to_sign_up.setClickable(false);
                mBtn_ac_campaign_go_to_sign_up.setSelected(false);
            }

            // Html.fromHtml calls imgGetter, which opens network streams, so the parse runs off
            // the main thread, where Android forbids network access.
            CommonUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    final Spanned span = Html.fromHtml(dataBean.getContent(), imgGetter, null);
                    // Views may only be changed on the UI thread, so the finished Spanned is
                    // handed back there.
                    CommonUtils.runOnuiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTv_ac_campaign_content.setText(span);
                        }
                    });
                }
            });
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);
        }
    };
    /**
     * Called during fromHtml for each image tag. It returns null if the download throws or the
     * stream cannot be decoded into a drawable.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try (InputStream in = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(in, "img");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Scales the image to the content view's width while keeping its aspect ratio. For
            // example, a view 1080 wide and an image 540x300 give a scale of 2.0 and bounds of
            // 1080x600. If the view's width reads 0, the bounds come out 0x0.
            float scale = (float) mTv_ac_campaign_content.getWidth() / (float) drawable.getIntrinsicWidth();
            //使用该固定的比例进行放大缩小，横向填满，竖向由比例定
            drawable.setBounds(0, 0, (int) (scale * (float) drawable.getIntrinsicWidth()), (int) (scale * (float) drawable.getIntrinsicHeight()));
            return drawable;
        }
    };


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh reruns only the request; the callback redraws everything and stops the
            // spinner.
            getDetail();
        }
    };

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
// 隐式意图，由于Intent没有指定哪个类，因此会由系统去匹配
        phoneIntent.setData(Uri.parse("tel:" + phoneNum));
// 启动该Intent
        startActivity(phoneIntent);
    }
}

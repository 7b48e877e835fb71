/*
 * Shows the details of one store, whose id arrives as the "store_id" intent extra. initData starts
 * the loading indicator and requests the details through HttpManager. One shared callback fills in
 * the cover image, verified badge, name, phone, address and store count. It converts the HTML
 * introduction on a worker thread, because its ImageGetter downloads each embedded image over the
 * network. Pull-to-refresh sends the same request again. Row taps dial the shown number, open a
 * map app at the store's coordinates, or open ShopListActivity for the store's dealer. Pending
 * requests tagged with this activity are removed in onDestroy.
 */
package goldfinger.btten.com.ui.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.MapAppUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.ShopDetailBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.io.InputStream;
import java.net.URL;

/**
 *   店铺信息
 */

public class ShopInfoActivity extends ToolBarActivity {
    private ImageView mIv_ac_shopinfo_icon, mIv_ac_shopinfo_vicon;
    private TextView mIv_ac_shopinfo_name, mTv_ac_shopinfo_phone, mTv_ac_shopinfo_address,
            mTv_ac_shopinfo_moreshop, mTv_ac_shopinfo_introduce;
    private RelativeLayout mRl_ac_shopinfo_phone, mRl_ac_shopinfo_address, mRl_ac_shopinfo_moreshop;
    private SwipeRefreshLayout srl_shop_info;
    private int store_id;
    /**
     * Last loaded store record. It stays null until a response with store info arrives, and the
     * address and more-shops clicks do nothing until then.
     */
    private ShopDetailBean.DataBean.StoreInfoBean store_info;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_info;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.home_parcel_title));
        setRightDontShow();
        srl_shop_info = findViewById(R.id.srl_shop_info);

        mIv_ac_shopinfo_icon = findViewById(R.id.iv_ac_shopinfo_icon);
        mIv_ac_shopinfo_name = findViewById(R.id.iv_ac_shopinfo_name);
        mIv_ac_shopinfo_vicon = findViewById(R.id.iv_ac_shopinfo_vicon);
        mRl_ac_shopinfo_phone = findViewById(R.id.rl_ac_shopinfo_phone);
        mTv_ac_shopinfo_phone = findViewById(R.id.tv_ac_shopinfo_phone);
        mRl_ac_shopinfo_address = findViewById(R.id.rl_ac_shopinfo_address);
        mTv_ac_shopinfo_address = findViewById(R.id.tv_ac_shopinfo_address);
        mRl_ac_shopinfo_moreshop = findViewById(R.id.rl_ac_shopinfo_moreshop);
        mTv_ac_shopinfo_moreshop = findViewById(R.id.tv_ac_shopinfo_moreshop);
        mTv_ac_shopinfo_introduce = findViewById(R.id.tv_ac_shopinfo_introduce);
    }

    @Override
    protected void initListener() {
        mRl_ac_shopinfo_phone.setOnClickListener(this);
        mRl_ac_shopinfo_address.setOnClickListener(this);
        mRl_ac_shopinfo_moreshop.setOnClickListener(this);
        srl_shop_info.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra reads as -1, in which case no request is sent and the screen is
            // never filled.
            store_id = extras.getInt("store_id", -1);
            if (store_id != -1) {
                startLoad();
                getShopDetail();
            }
        }
    }

    private void getShopDetail() {
        HttpManager.getShopDetail(this, UserUtils.getUserid(), store_id, shopDetailBeanJsonCallBack);
    }

    JsonCallBack<ShopDetailBean> shopDetailBeanJsonCallBack = new JsonCallBack<ShopDetailBean>(ShopDetailBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            // The same callback serves both the first load and a pull-to-refresh, so it stops the
            // spinner only if one is running and always ends the loading indicator.
            if (srl_shop_info.isRefreshing())
                srl_shop_info.setRefreshing(false);
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ShopDetailBean bean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, bean.getInfo());
            store_info = bean.getData().getStore_info();
            if (store_info != null) {
                GlideUtils.load(ShopInfoActivity.this, store_info.getCover(), mIv_ac_shopinfo_icon);
                // The badge shows only when is_v equals 1. INVISIBLE keeps its space, so the
                // layout does not shift.
                mIv_ac_shopinfo_vicon.setVisibility(store_info.getIs_v() == 1 ? View.VISIBLE : View.INVISIBLE);
                mIv_ac_shopinfo_name.setText(store_info.getStore_name());
                mTv_ac_shopinfo_phone.setText( store_info.getPhone());
                mTv_ac_shopinfo_address.setText(store_info.getAddress());
                // Html.fromHtml calls imgGetter, which opens network streams, so parsing runs off
                // the UI thread and only setText is posted back to it.
                CommonUtils.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        Spanned detail = Html.fromHtml(store_info.getIntroduction(), imgGetter, null);
                        CommonUtils.runOnuiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_ac_shopinfo_introduce.setText(detail);
                            }
                        });
                    }
                });
                // The more-shops row appears only for more than one store. A count of 3 shows the
                // row with "3". A count of 1 or 0 hides it with an empty label.
                int store_cnt = store_info.getStore_cnt();
                mRl_ac_shopinfo_moreshop.setVisibility(store_cnt <= 1?View.GONE:View.VISIBLE);
                mTv_ac_shopinfo_moreshop.setText(store_cnt > 1 ? String.valueOf(store_cnt) : "");
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, message);
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getShopDetail();
        }
    };

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable;
            // try-with-resources closes the stream. Any failure while opening or decoding returns
            // null for that image.
            try (InputStream in = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(in, "img");        // 获取网路图片
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // Scales the image to the introduction view's width while keeping its aspect ratio.
            // With a 1000px view and a 500×300 image, the scale is 2 and the bounds become
            // 1000×600.
            float scale = (float) mTv_ac_shopinfo_introduce.getWidth() / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable
                    .getIntrinsicHeight() * scale));
            return drawable;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_ac_shopinfo_phone:
                // Uses the number currently shown in the view, trimmed. ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTv_ac_shopinfo_phone.getText().toString().trim())));
                break;
            case R.id.rl_ac_shopinfo_address:
                if (store_info != null){
                    // The coordinate strings are parsed with Double.valueOf. When MapAppUtils
                    // returns no intent, a toast asks the user to install a map app.
                    Intent mapAppIntent = MapAppUtils.openMapApp(GoldfingerApplication.applicationInstance.getApplicationContext(), Double.valueOf(store_info.getLat()),Double.valueOf(store_info.getLng()));
                    if (mapAppIntent != null) {
                        startActivity(mapAppIntent);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), "请安装地图软件后重试");
                    }
                }
                break;
            case R.id.rl_ac_shopinfo_moreshop:
                if (store_info != null){
                    Bundle bundle = new Bundle();
                    // The key and dealer id match what ShopListActivity reads in its initData.
                    bundle.putInt("START_SHOPLIST_ACKEY",store_info.getDealer_id());
                    jump(ShopListActivity.class,bundle,false);
                }
                break;
        }
    }

    @Override
    protected void rl_toolbar_searchClick() {
    }

    @Override
    protected void iv_toolbar_searchClick() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this activity, so their callbacks do not reach
        // destroyed views.
        HttpManager.removeRequest(this);
    }
}

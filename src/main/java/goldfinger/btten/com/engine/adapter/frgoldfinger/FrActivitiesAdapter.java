/*
 * Binds each activity entry to a row: the cover is loaded as a bitmap into a rounded image view,
 * followed by the title, the start time formatted through a string resource, and a status area.
 * activity_status picks the status display. A value of 0 shows the expired markers. Any other
 * value shows the remaining-date block containing that number.
 */
package goldfinger.btten.com.engine.adapter.frgoldfinger;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joooonho.SelectableRoundedImageView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.ActivitiesBean;

/**
 * <pre>
 *     desc   : 活动信息适配器
 * </pre>
 */
public class FrActivitiesAdapter extends BaseQuickAdapter<ActivitiesBean.DataBean, BaseViewHolder> {

    private final Context context;

    public FrActivitiesAdapter(Context context) {
        super(R.layout.adapter_activities_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesBean.DataBean item) {
        SelectableRoundedImageView ivIcon = helper.getView(R.id.iv_ad_activities_item_icon);
        GlideUtils.loadAsBitmap(context, item.getCover(), ivIcon);
        helper.setText(R.id.tv_ad_activities_item_title, item.getTitle());
        // The format string comes from the application instance's resources rather than the
        // adapter's context. The start time is its argument.
        helper.setText(R.id.tv_ad_activities_item_time, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.tv_ad_activities_item_startdatetext), item.getStart_time()));
        int activity_status = item.getActivity_status();
        // Both branches set all three views, which matters because recycled rows keep whatever
        // visibility their previous binding left. Example: a status of 5 writes "5" into the
        // remaining-date text, shows its block and hides both expired views.
        if (activity_status == 0) {
            helper.setVisible(R.id.tv_ad_activities_item_expired, true);
            helper.setVisible(R.id.iv_ad_activities_item_expire, true);
            helper.setVisible(R.id.ll_ad_activities_item_remaining_date, false);
        } else {
            // String.valueOf is needed because an int passed to setText would be taken as a string
            // resource id.
            helper.setText(R.id.tv_ad_activities_item_remaining_date, String.valueOf(activity_status));
            helper.setVisible(R.id.tv_ad_activities_item_expired, false);
            helper.setVisible(R.id.iv_ad_activities_item_expire, false);
            helper.setVisible(R.id.ll_ad_activities_item_remaining_date, true);
        }
    }
}

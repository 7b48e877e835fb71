/*
 * Binds a collected live-teaching course to a row with a name, three price views, a buy button and
 * a collect icon. Sample courses (is_sample 1) fill only the first price view with zero and empty
 * values, and hide the buy button and the other two views. Other courses get yearly, seasonal and
 * monthly prices with their discount flags and rest value. Taps on the buy button and the collect
 * icon go to the adapter's item child click listener.
 */
package goldfinger.btten.com.engine.adapter.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.customview.SellingPriceView;
import torvivik.btten.com.httpbean.CollectBroadCatTeachingBean;

public class CollectBroadCatTeachingListAdapter extends BaseQuickAdapter<CollectBroadCatTeachingBean, BaseViewHolder> {
    public CollectBroadCatTeachingListAdapter() {
        super(R.layout.adapter_collect_broadcast_teaching);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBroadCatTeachingBean item) {

        helper.setText(R.id.tv_ad_collect_teaching_item_name, item.getName());
        // Registered on every bind, including rows where the buy button is then hidden.
        helper.addOnClickListener(R.id.btn_ad_collect_teaching_ite_buy);
        helper.addOnClickListener(R.id.iv_ad_collect_teaching_item_collect);
        SellingPriceView spv_oneprice = helper.getView(R.id.spv_ad_collect_teaching_item_oneprice);
        SellingPriceView spv_twoprice = helper.getView(R.id.spv_ad_collect_teaching_item_twoprice);
        SellingPriceView spv_threeprice = helper.getView(R.id.spv_ad_collect_teaching_item_threeprice);
        int is_sample = item.getIs_sample();
        if (item.getIs_sample() == 1) {//试听课程
            // Only is_sample carries meaning here; the discount flag, prices, unit and rest are
            // passed as 0 or "".
            spv_oneprice.setSellingPrice(is_sample, 0, "", "", "", 0);
            spv_twoprice.setVisibility(View.GONE);
            spv_threeprice.setVisibility(View.GONE);
            helper.setVisible(R.id.btn_ad_collect_teaching_ite_buy, false);
        } else {
            spv_oneprice.setSellingPrice(is_sample, item.getIs_year_discount(), item.getOriginal_year_price(), item.getDiscount_year_price(), "元/年", item.getRest());
            spv_twoprice.setSellingPrice(is_sample, item.getIs_season_discount(), item.getOriginal_season_price(), item.getDiscount_season_price(), "元/季", item.getRest());
            spv_threeprice.setSellingPrice(is_sample, item.getIs_month_discount(), item.getOriginal_month_price(), item.getDiscount_month_price(), "元/月", item.getRest());
            // Set explicitly because a recycled row may still carry the hidden state from a sample
            // course.
            helper.setVisible(R.id.btn_ad_collect_teaching_ite_buy, true);
        }

    }
}

/*
 * Binds pay-record entries to rows of adapter_pay_record_item, filling each row's name, creation
 * time and price views from one PayRecoredBean.DataBean.
 */
package goldfinger.btten.com.engine.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;

import torvivik.btten.com.httpbean.PayRecoredBean;

/**
 * One order a row: name, time and price.
 */
public class PayRecoredListAdapter extends BaseQuickAdapter<PayRecoredBean.DataBean, BaseViewHolder> {

    public PayRecoredListAdapter() {
        super(R.layout.adapter_pay_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecoredBean.DataBean item) {
        helper.setText(R.id.tv_ad_pay_record_item_name, item.getName());
        helper.setText(R.id.tv_ad_pay_record_item_time, item.getCreate_time());
        // The price is formatted through the pay_record_price string. That string is fetched
        // through the application's static instance, not the adapter's context, so
        // GoldfingerApplication.onCreate must already have set applicationInstance.
        helper.setText(R.id.tv_ad_pay_record_item_price, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.pay_record_price), item.getPrice()));
    }
}

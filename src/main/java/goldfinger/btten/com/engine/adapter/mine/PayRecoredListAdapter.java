package goldfinger.btten.com.engine.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;

import torvivik.btten.com.httpbean.PayRecoredBean;

/**
 * One order a row: name, order number, time, price and whether it is paid.
 */
public class PayRecoredListAdapter extends BaseQuickAdapter<PayRecoredBean.DataBean, BaseViewHolder> {

    public PayRecoredListAdapter() {
        super(R.layout.item_pay_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecoredBean.DataBean item) {
        helper.setText(R.id.tv_pay_record_item_name, item.getName());
        helper.setText(R.id.tv_pay_record_item_order, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.pay_record_order_sn), item.getOrder_sn()));
        helper.setText(R.id.tv_pay_record_item_time, item.getCreate_time());
        helper.setText(R.id.tv_pay_record_item_price, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.pay_record_price), item.getPrice()));
        helper.setText(R.id.tv_pay_record_item_state, GoldfingerApplication.applicationInstance.getResources().getString(item.getPay_status() == 1 ? R.string.pay_record_paid : R.string.pay_record_unpaid));
    }
}

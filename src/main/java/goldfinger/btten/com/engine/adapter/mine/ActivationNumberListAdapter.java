/*
 * Fills each successful activation record's row with its name and a date line. The date line is
 * built by formatting the tv_ad_activation_item_date string resource with the item's time, read
 * through the application instance's resources.
 */
package goldfinger.btten.com.engine.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;

import torvivik.btten.com.httpbean.ActivationNumberSuccessBean;

public class ActivationNumberListAdapter extends BaseQuickAdapter<ActivationNumberSuccessBean.DataBean, BaseViewHolder> {

    public ActivationNumberListAdapter() {
        super(R.layout.adapter_activation_number_suc_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivationNumberSuccessBean.DataBean item) {
        helper.setText(R.id.tv_activation_success_item_name, item.getName());
        // The resource must contain a format specifier for the time; String.format ignores surplus
        // arguments.
        helper.setText(R.id.tv_activation_success_item_date, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.tv_ad_activation_item_date), item.getTime()));

    }
}

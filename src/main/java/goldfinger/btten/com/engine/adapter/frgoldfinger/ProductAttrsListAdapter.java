/*
 * Shows each product attribute as a row containing its key with a trailing colon and its value as
 * text.
 */
package goldfinger.btten.com.engine.adapter.frgoldfinger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.ProductRingDetailBean;

public class ProductAttrsListAdapter extends BaseQuickAdapter<ProductRingDetailBean.DataBean.AttrBean, BaseViewHolder> {

    public ProductAttrsListAdapter() {
        super(R.layout.adapter_product_attrs);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRingDetailBean.DataBean.AttrBean item) {
        helper.setText(R.id.tv_ad_product_attrname, item.getAttr_key() + ":");
        // Appending "" turns any value into text, so a null value prints as "null" instead of
        // being passed to setText.
        helper.setText(R.id.tv_ad_product_attrvalue, item.getAttr_value() + "");
    }
}

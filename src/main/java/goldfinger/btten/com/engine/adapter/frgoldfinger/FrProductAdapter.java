/*
 * Binds each product to a row showing its cover, name and price as text. It also registers the buy
 * button, so taps on the button go to the adapter's child-click listener instead of the row click.
 */
package goldfinger.btten.com.engine.adapter.frgoldfinger;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.ProductRingBean;

/**
 * <pre>
 *     desc   : 产品适配器
 * </pre>
 */
public class FrProductAdapter extends BaseQuickAdapter<ProductRingBean.DataBean, BaseViewHolder> {

    private final Context context;

    public FrProductAdapter(Context context) {
        super(R.layout.adapter_product);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRingBean.DataBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_ad_product_item_icon);
        GlideUtils.load(context, item.getCover(), ivIcon);
        helper.setText(R.id.tv_ad_product_item_name, item.getName());
        // The price is converted to a string so that setText does not treat a numeric value as a
        // resource id.
        helper.setText(R.id.tv_product_item_guide_price, String.valueOf(item.getPrice()));
        // Registration alone has no visible effect. The owner must set an OnItemChildClickListener
        // and check for this view id.
        helper.addOnClickListener(R.id.btn_product_item_buy);
    }
}

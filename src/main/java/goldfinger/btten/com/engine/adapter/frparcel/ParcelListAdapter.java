/*
 * Binds each store entry from a parcel response to one list row. The cover image is loaded through
 * GlideUtils using the context given at construction. The store name, address and distance strings
 * go straight into the row's text views.
 */
package goldfinger.btten.com.engine.adapter.frparcel;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.ParcelBean;

public class ParcelListAdapter extends BaseQuickAdapter<ParcelBean.DataBean.StoreListBean, BaseViewHolder> {
    private final Context context;

    public ParcelListAdapter(Context context) {
        super(R.layout.adapter_parcel_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParcelBean.DataBean.StoreListBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_ad_parcel_list_item_icon);
        GlideUtils.load(context, item.getCover(), ivIcon);
        helper.setText(R.id.tv_ad_parcel_list_item_branch_name, item.getStore_name());
        helper.setText(R.id.tv_ad_parcel_list_item_branch_address, item.getAddress());
        // Distance is shown exactly as the bean returns it; no unit or formatting is added here.
        helper.setText(R.id.tv_ad_parcel_list_item_branch_distance, item.getDistance());

    }
}

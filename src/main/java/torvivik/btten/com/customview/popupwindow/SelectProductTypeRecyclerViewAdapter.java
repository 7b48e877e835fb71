/*
 * Renders each product type as its name in a TextView and marks that TextView selected when the
 * name equals the name last passed through setSelectedType.
 */
package torvivik.btten.com.customview.popupwindow;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import torvivik.btten.com.R;
import torvivik.btten.com.httpbean.ProducrTypeBean;

public class SelectProductTypeRecyclerViewAdapter extends BaseQuickAdapter<ProducrTypeBean.DataBean, BaseViewHolder> {
    /**
     * Starts null, so no row is selected until setSelectedType is called.
     */
    private String selectedTypeName=null;
    public SelectProductTypeRecyclerViewAdapter() {
        super(R.layout.select_product_type_pop_adapter_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProducrTypeBean.DataBean item) {
        TextView tv_type_name = helper.getView(R.id.tv_select_producttype_popupwindoe_adapter_view_name);
        String typeName = item.getType_name();
        // A null or empty name is shown as empty text.
        tv_type_name.setText(TextUtils.isEmpty(typeName) ? "" : item.getType_name());
        // Items with a null name are never selected. After setSelectedType(null) the stored name
        // is empty, so only items whose name is empty match.
        tv_type_name.setSelected(typeName != null && typeName.equals(selectedTypeName));


    }

    public void setSelectedType(ProducrTypeBean.DataBean dataBean) {
        // Only stores the name; rows show the new selection after they are rebound.
        this.selectedTypeName=dataBean==null?"":dataBean.getType_name();
    }
}

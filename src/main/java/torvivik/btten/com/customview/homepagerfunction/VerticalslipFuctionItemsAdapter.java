/*
 * Binds home-page function items into a vertical layout showing cover, name, creation time, view
 * count and text, and hides the separator under the last row. setData must be called before any
 * row is bound, because convert reads the list it stores to find the last position.
 */
package torvivik.btten.com.customview.homepagerfunction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.imge.GlideUtils;

import java.util.List;

public class VerticalslipFuctionItemsAdapter extends BaseQuickAdapter<HomePagerFunctionBean,BaseViewHolder>{


    private final Context context;
    private List<HomePagerFunctionBean> homePagerFunctionBeans;

    public VerticalslipFuctionItemsAdapter(Context context) {
        super(R.layout.item_verticalslip_fuction_homepage);
        this.context=context;
    }


    public void setData(List<HomePagerFunctionBean> homePagerFunctionBeans) {
        // Kept beside the adapter's own data only so convert knows the row count.
        this.homePagerFunctionBeans = homePagerFunctionBeans;
        setNewData(homePagerFunctionBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePagerFunctionBean item) {
        View view_line = helper.getView(R.id.view_line);
        ImageView iv_item_function_titleicon = helper.getView(R.id.item_verticatl_fuction_icon);
        GlideUtils.load(context,item.getCover(),iv_item_function_titleicon);
        helper.setText(R.id.tv_item_verticatl_fuction_title,item.getName());
        helper.setText(R.id.tv_item_verticatl_fuction_date,item.getCreate_time());
        helper.setText(R.id.tv_item_verticatl_fuction_browse_number,String.valueOf(item.getView_cnt()));
        helper.setText(R.id.tv_item_verticatl_fuction_content,item.getFunctionContent());

            // With 3 items, position 2 gives 2+1 == 3, so that row's line becomes invisible; every
            // other row sets it visible again, because recycled holders keep their old visibility.
            int position = helper.getAdapterPosition();
            if(homePagerFunctionBeans.size()==(position+1)){
            view_line.setVisibility(View.INVISIBLE);
        }else {
            view_line.setVisibility(View.VISIBLE);
        }


    }

}

/*
 * Adapter for the horizontal home-page strip: each HomePagerFunctionBean fills one item layout
 * with its cover image and name.
 */
package torvivik.btten.com.customview.homepagerfunction;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.imge.GlideUtils;

public class SideslipFuctionItemsAdapter extends BaseQuickAdapter<HomePagerFunctionBean,BaseViewHolder>{

    /**
     * Held only to pass to GlideUtils.load for each bound row.
     */
    private final Context context;

    public SideslipFuctionItemsAdapter(Context context) {
        super(R.layout.item_sideslip_fuction_homepage);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePagerFunctionBean item) {
        // GlideUtils.load receives the stored context and fetches the item's cover into this icon
        // view.
        ImageView iv_item_function_titleicon = helper.getView(R.id.iv_item_function_titleicon);
        //显示图片
        GlideUtils.load(context,item.getCover(),iv_item_function_titleicon);
        helper.setText(R.id.tv_item_function_title,item.getName());
    }
}

/*
 * Binds each circle post to a row: the cover image goes through GlideUtils, then the title, the
 * content rendered from HTML, the creation time as given, and the view count as text.
 */
package goldfinger.btten.com.engine.adapter.frgoldfinger;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.FingerRingBean;

/**
 * <pre>
 *     desc   : 圈子适配器
 * </pre>
 */
public class FrFingerRingAdapter extends BaseQuickAdapter<FingerRingBean.DataBean, BaseViewHolder> {

    private final Context context;

    public FrFingerRingAdapter(Context context) {
        super(R.layout.item_verticalslip_fuction_homepage);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FingerRingBean.DataBean item) {
        ImageView ivCover = helper.getView(R.id.item_verticatl_fuction_icon);
        GlideUtils.load(context, item.getCover(), ivCover);
        helper.setText(R.id.tv_item_verticatl_fuction_title, item.getTitle());
        // Html.fromHtml turns the content's markup into styled text, so tags appear as formatting
        // rather than as raw characters.
        helper.setText(R.id.tv_item_verticatl_fuction_content, Html.fromHtml(item.getContent()));
        helper.setText(R.id.tv_item_verticatl_fuction_date, item.getCreate_time());
        // String.valueOf is needed because an int passed to setText would be read as a string
        // resource id.
        helper.setText(R.id.tv_item_verticatl_fuction_browse_number, String.valueOf(item.getView_cnt()));
    }
}

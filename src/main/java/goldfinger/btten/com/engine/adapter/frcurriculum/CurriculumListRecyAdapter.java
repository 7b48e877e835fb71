/*
 * Binds each course entry to a row and fills only the row's cover image, passing the entry's cover
 * and the stored context to GlideUtils.
 */
package goldfinger.btten.com.engine.adapter.frcurriculum;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.CurriculumListBean;

public class CurriculumListRecyAdapter extends BaseQuickAdapter<CurriculumListBean.DataBean, BaseViewHolder> {

    /**
     * Supplied once by the constructor and handed to GlideUtils on every bind.
     */
    private final Context context;

    public CurriculumListRecyAdapter(Context context) {
        super(R.layout.adapter_curriculum_list_itemview);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurriculumListBean.DataBean item) {
        ImageView ivCover = helper.getView(R.id.iv_ad_curriculum_listitem_cover);
        GlideUtils.load(context, item.getCover(), ivCover);
    }
}

/*
 * Lists one curriculum page's entries, each with a name, a validity line and an expiry icon. The
 * page index is stored by setNewData(data, pagePosition) and read in convert to pick the row
 * format. The system course page formats its date with the shared date string resource. The
 * extended and live-teaching pages use a literal prefix and also route buy-button taps to the item
 * child click listener.
 */
package goldfinger.btten.com.engine.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;

import torvivik.btten.com.httpbean.CurriculumStateListBean;

import java.util.List;

public class CurriculumStateListRecyAdapter extends BaseQuickAdapter<CurriculumStateListBean, BaseViewHolder> {
    /**
     * Defaults to 0, which equals SYSTEM_CURRICULUM, so calling the inherited setNewData(List)
     * formats rows as system courses.
     */
    private int pagePosition;

    public CurriculumStateListRecyAdapter() {
        super(R.layout.adapter_curriculum_state_list_itemview);
    }

    public void setNewData(List<CurriculumStateListBean> data, int pagePosition) {
        super.setNewData(data);
        this.pagePosition = pagePosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurriculumStateListBean item) {
        helper.setText(R.id.tv_ad_curriculum_state_listitem_name, item.getName());
        // Any pagePosition other than 0 (1 or 2) takes the else branch.
        if (pagePosition == CurriculumStateViewPagerAdapter.SYSTEM_CURRICULUM) {//系统课程
            helper.setText(R.id.tv_ad_curriculum_state_listitem_date, String.format(GoldfingerApplication.applicationInstance.getResources().getString(R.string.tv_ad_activation_item_date), item.getValid_time()));
        } else {//拓展课程和直播教学
            helper.setText(R.id.tv_ad_curriculum_state_listitem_date, "有效期:"+item.getValid_time());
            helper.addOnClickListener(R.id.btn_ad_curriculum_state_listitem_buy);
        }
        // Set on every bind so a recycled row never keeps another item's expiry icon; only expired
        // == 1 shows it.
        helper.setVisible(R.id.iv_curriculum_state_listitem_expireico, item.getExpired() == 1);

    }

}

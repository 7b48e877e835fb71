/*
 * Supplies the tab strip above a ViewPager with one tab per school-year entry, each labelled with
 * the entry's year, plus a line indicator under the selected tab. Each title view stores its index
 * as a tag, and one shared click listener reads that tag back and moves the pager to the same
 * index. Until setSchoolYearDataBean is called the count is zero. Each call to it asks the
 * navigator to rebuild its tabs.
 */
package goldfinger.btten.com.engine.adapter.frcurriculum;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import torvivik.btten.com.httpbean.SchoolYearListBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * <pre>
 *     desc   : 年级tab标签适配器
 * </pre>
 */
public class CurriculumNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * The pager that tab clicks drive. Tab index is used directly as page index, so the pager's
     * adapter must list the same years in the same order.
     */
    private final ViewPager mFr_furriculum_view_pager;

    private List<SchoolYearListBean.DataBean> schoolYearDataBean;

    public void setSchoolYearDataBean(List<SchoolYearListBean.DataBean> schoolYearDataBean) {
        // Stores the list without copying it. Changing it elsewhere needs another call here before
        // the tabs reflect the change.
        this.schoolYearDataBean = schoolYearDataBean;
        notifyDataSetChanged();
    }

    public List<SchoolYearListBean.DataBean> getSchoolYearDataBean() {
        return schoolYearDataBean;
    }

    public CurriculumNavigatorAdapter(ViewPager fr_furriculum_view_pager) {
        mFr_furriculum_view_pager = fr_furriculum_view_pager;
    }

    /**
     * A single listener is shared by all tabs. The Integer cast matches the boxed index that
     * getTitleView stores as each tab's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFr_furriculum_view_pager.setCurrentItem((Integer) v.getTag());
        }
    };

    @Override
    public int getCount() {
        return schoolYearDataBean == null ? 0 : schoolYearDataBean.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView extraView = new ColorTransitionPagerTitleView(context);
        // index stays in range because getCount bounds it by the size of this same list.
        extraView.setText(schoolYearDataBean.get(index).getYear());
        extraView.setSelectedColor(Color.parseColor("#000000"));
        extraView.setNormalColor(Color.parseColor("#666666"));
        extraView.setTextSize(15);
        extraView.setTag(index);
        extraView.setOnClickListener(onClickListener);
        return extraView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#000000"));
        indicator.setRoundRadius(2);
        indicator.setLineHeight(6);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}

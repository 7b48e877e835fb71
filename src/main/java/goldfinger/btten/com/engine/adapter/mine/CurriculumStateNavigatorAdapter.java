/*
 * Supplies the three-tab strip above the curriculum state ViewPager. Each title is tagged with its
 * index, and the shared click listener turns that tag into the pager's current item. The order
 * must stay in step with the page constants in CurriculumStateViewPagerAdapter. Index 0 is the
 * system page, 1 the extended page and 2 the live-teaching page, and that index also selects the
 * row format in CurriculumStateListRecyAdapter.
 */
package goldfinger.btten.com.engine.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CurriculumStateNavigatorAdapter extends CommonNavigatorAdapter {
    private final ViewPager mViewPager;
    /**
     * Title i must describe page i, so reordering here without reordering the page data mislabels
     * the tabs.
     */
    private String[] curriculumTitleName = {"体系课程", "拓展课程", "直播教学"};

    public CurriculumStateNavigatorAdapter(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return curriculumTitleName == null ? 0 : curriculumTitleName.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView mSimplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // The navigator only requests indices below getCount(), which keeps this lookup in range.
        mSimplePagerTitleView.setText(curriculumTitleName[index]);
        mSimplePagerTitleView.setSelectedColor(Color.parseColor("#91a627"));
        mSimplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        mSimplePagerTitleView.setTextSize(15);
        // Read back in onClick with an (int) cast, so the tag must remain the plain page index.
        mSimplePagerTitleView.setTag(index);
        mSimplePagerTitleView.setOnClickListener(onClickListener);
        return mSimplePagerTitleView;
    }

    /**
     * 点击监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //设置点击事件
            mViewPager.setCurrentItem((int) v.getTag());
        }
    };

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#91a627"));
        indicator.setRoundRadius(2f);
        indicator.setLineHeight(4f);
        // The indicator line spans only the title text width.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}

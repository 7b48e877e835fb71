/*
 * Supplies the tab strip for a MagicIndicator CommonNavigator over a two-page ViewPager on the
 * collection screen. Each title view is a color transition title tagged with its index. The one
 * click listener casts that tag back to an int and sets it as the pager's current item. Because of
 * this, the order of collectTitleName must follow the order of the pages the pager holds.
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

public class CollectNavigatorAdapter extends CommonNavigatorAdapter {
    private final ViewPager mViewPager;
    /**
     * Entry i labels page i; the array length is the tab count returned by getCount.
     */
    private String[] collectTitleName = {"直播教学", "曲目"};

    public CollectNavigatorAdapter(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return collectTitleName == null ? 0 : collectTitleName.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView mSimplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // index is always below getCount(), so the array lookup stays in range.
        mSimplePagerTitleView.setText(collectTitleName[index]);
        mSimplePagerTitleView.setSelectedColor(Color.parseColor("#91a627"));
        mSimplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        mSimplePagerTitleView.setTextSize(15);
        // onClick relies on this tag being the page index; changing it to another value breaks tab
        // switching.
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
        // The line is sized to the title text rather than the full tab width.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}

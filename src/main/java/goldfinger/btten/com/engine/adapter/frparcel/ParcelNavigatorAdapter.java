/*
 * Supplies the tab strip for a MagicIndicator CommonNavigator placed over a two-page ViewPager. It
 * builds one color-changing title per entry in parcelTitleName and a single rounded line
 * indicator. Each title stores its own index as its view tag, and the shared click listener reads
 * that tag back to switch pages. So the order of the titles must match the order of the pager's
 * pages.
 */
package goldfinger.btten.com.engine.adapter.frparcel;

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

public class ParcelNavigatorAdapter extends CommonNavigatorAdapter {
    private final ViewPager mViewPager;
    /**
     * The array length sets the tab count, and entry i labels pager page i.
     */
    private String[] parcelTitleName = {"地图", "列表"};

    public ParcelNavigatorAdapter(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return parcelTitleName == null ? 0 : parcelTitleName.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView mSimplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // The navigator asks only for indices below getCount(), so index stays inside the array.
        mSimplePagerTitleView.setText(parcelTitleName[index]);
        mSimplePagerTitleView.setSelectedColor(Color.parseColor("#91a627"));
        mSimplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        mSimplePagerTitleView.setTextSize(15);
        // The tag is boxed as an Integer and cast back with (int) in onClick, so it must stay the
        // page index.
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
        // MODE_WRAP_CONTENT makes the line as wide as the title text rather than the whole tab
        // slot.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}

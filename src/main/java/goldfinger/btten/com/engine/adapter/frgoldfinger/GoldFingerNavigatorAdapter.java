/*
 * Supplies a fixed three-tab strip for a ViewPager, with titles taken from a constant array and a
 * green line indicator. Each tab stores its index as a tag, and one shared listener reads that tag
 * and moves the pager to the same index. The pager therefore has to hold its pages in the same
 * order as the titles.
 */
package goldfinger.btten.com.engine.adapter.frgoldfinger;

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

/**
 * <pre>
 *     desc   : 金手指模块标签适配器
 * </pre>
 */
public class GoldFingerNavigatorAdapter extends CommonNavigatorAdapter {

    private final ViewPager mViewPager;

    /**
     * The order of this array fixes both the tab order and the page index each tab selects. Its
     * length sets the tab count.
     */
    private String[] goldFingerTitleName = new String[]{"手指圈", "活动", "产品"};

    public GoldFingerNavigatorAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * A single listener is shared by every tab. The Integer cast matches the boxed index that
     * getTitleView sets as the tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    };

    @Override
    public int getCount() {
        return goldFingerTitleName == null ? 0 : goldFingerTitleName.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView extraView = new ColorTransitionPagerTitleView(context);
        // index is bounded by getCount, which returns this array's length.
        extraView.setText(goldFingerTitleName[index]);
        extraView.setSelectedColor(Color.parseColor("#91a627"));
        extraView.setNormalColor(Color.parseColor("#666666"));
        extraView.setTextSize(15);
        extraView.setTag(index);
        extraView.setOnClickListener(onClickListener);
        return extraView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The indicator's colour matches the selected title colour, and MODE_WRAP_CONTENT sizes
        // the line to the width of the title text.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#91a627"));
        indicator.setRoundRadius(2);
        indicator.setLineHeight(4);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}

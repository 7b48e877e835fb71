/*
 * Hosts three child fragments in a pager under a tab indicator, with a blank 40dp gap between
 * tabs. showContentFr lets outside code pick a tab, and the search action opens the search screen.
 * The fragment loads no data of its own.
 */
package goldfinger.btten.com.ui.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.CommonViewPagerFragmentAdapter;
import goldfinger.btten.com.engine.adapter.frgoldfinger.GoldFingerNavigatorAdapter;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;
import goldfinger.btten.com.ui.fragment.home.goldfinger.ActivitiesFragment;
import goldfinger.btten.com.ui.fragment.home.goldfinger.FingerRingFragment;
import goldfinger.btten.com.ui.fragment.home.goldfinger.ProductFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class GoldfingerFragment extends BaseSupportFragment {

    private MagicIndicator fr_goldfinger_magic_indicator;
    private ViewPager fr_goldfinger_view_pager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_goldfinger;
    }

    @Override
    protected void initView() {
        fr_goldfinger_magic_indicator = findView(R.id.fr_goldfinger_magic_indicator);
        fr_goldfinger_view_pager = findView(R.id.fr_goldfinger_view_pager);
        initViewPager();
    }

    private void initViewPager() {
        GoldFingerNavigatorAdapter navigatorAdapter = new GoldFingerNavigatorAdapter(fr_goldfinger_view_pager);
        // List order sets page order: ring 0, activities 1, product 2. The indexes passed to
        // showContentFr follow this order.
        List<BaseSupportFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FingerRingFragment());
        fragmentList.add(new ActivitiesFragment());
        fragmentList.add(new ProductFragment());
        // Uses the child fragment manager because these pages are nested inside this fragment.
        CommonViewPagerFragmentAdapter fragmentAdapter =
                new CommonViewPagerFragmentAdapter(getChildFragmentManager(), fragmentList);
        fr_goldfinger_view_pager.setAdapter(fragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(navigatorAdapter);
        fr_goldfinger_magic_indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent. Overriding only its intrinsic width
        // makes SHOW_DIVIDER_MIDDLE insert 40dp of empty space between tabs, and none before the
        // first tab or after the last.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(GoldfingerApplication.applicationInstance, 40);
            }
        });
        ViewPagerHelper.bind(fr_goldfinger_magic_indicator, fr_goldfinger_view_pager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void searchClick() {
        jump(HomeSearchActivity.class, getActivity());
    }

    @Override
    public void showContentFr(int index) {
        // ViewPager clamps an out-of-range index to the first or last page.
        fr_goldfinger_view_pager.setCurrentItem(index);
    }
}

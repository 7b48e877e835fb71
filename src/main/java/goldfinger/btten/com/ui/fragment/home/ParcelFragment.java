/*
 * Shows the tutoring section as two pages, a map page and a list page, in a pager with a tab
 * indicator above it. initView caches the indicator and pager, and initData calls initViewPager,
 * which creates the pages, the pager adapter and the navigator and then binds the indicator to the
 * pager.
 */
package goldfinger.btten.com.ui.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.adapter.CommonViewPagerFragmentAdapter;
import goldfinger.btten.com.engine.adapter.frparcel.ParcelNavigatorAdapter;
import goldfinger.btten.com.ui.base.BaseSupportFragment;
import goldfinger.btten.com.ui.fragment.home.parcel.ParcelListShowFragment;
import goldfinger.btten.com.ui.fragment.home.parcel.ParcelMapShowFragment;

import torvivik.btten.com.customview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 描述:陪读托课
 */
public class ParcelFragment extends BaseSupportFragment {
    private MagicIndicator fr_parcel_magic_indicator;
    private NoScrollViewPager fr_parcel_view_pager;
    //陪读托课列表页
    private ParcelListShowFragment parcelListShowFragment;
    @Override
    protected int getLayoutResId() {return R.layout.fragment_parcel;}

    @Override
    protected void initView() {
        fr_parcel_magic_indicator = findView(R.id.fr_parcel_magic_indicator);
        fr_parcel_view_pager = findView(R.id.fr_parcel_view_pager);
    }

    @Override
    protected void initData() {
        // Uses the fields filled in initView, so it must run after initView.
        initViewPager(fr_parcel_magic_indicator, fr_parcel_view_pager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void searchClick() {
    }

    /**
     * The pager holds the map page (0) and the list page (1); the navigator adapter receives the
     * pager and is configured separately from the page list.
     */
    private void initViewPager(MagicIndicator magicIndicator, NoScrollViewPager noScrollViewPager) {
        ParcelNavigatorAdapter mParcelNavigatorAdapter = new ParcelNavigatorAdapter(noScrollViewPager);
        // Page index follows add order: the map page is index 0 and the list page is index 1.
        List<BaseSupportFragment> mFrList = new ArrayList<BaseSupportFragment>();
        // The list page is kept in a field; the map page is not referenced after it is added.
        parcelListShowFragment = new ParcelListShowFragment();
        mFrList.add(new ParcelMapShowFragment());
        mFrList.add(parcelListShowFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        noScrollViewPager.setAdapter(new CommonViewPagerFragmentAdapter(getChildFragmentManager(), mFrList));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(mParcelNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, not before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // LinearLayout takes the divider width from getIntrinsicWidth, so each gap between two
        // titles is 111 pixels.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 111;
            }
        });
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);
    }

}

/*
 * Backs a ViewPager with a list of BaseSupportFragment pages supplied by the caller: a page's
 * position is its index in the list, and the page count is the list's size.
 */
package goldfinger.btten.com.engine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import goldfinger.btten.com.ui.base.BaseSupportFragment;

import java.util.List;

/**
 * Pages a fixed list of fragments, in list order.
 */
public class CommonViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseSupportFragment> list;

    public CommonViewPagerFragmentAdapter(FragmentManager fm, List<BaseSupportFragment> fragments) {
        super(fm);
        this.list = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is stored exactly as it was passed in, so a position returns whatever the
        // caller's list holds at that index.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}

/*
 * Pages through a list of ready-made views supplied by the caller, one page per index.
 * instantiateItem adds the view at that index to the pager container, destroyItem removes it, and
 * the view itself serves as the page key.
 */
package goldfinger.btten.com.engine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonViewPagerAdapter extends PagerAdapter {

    private List<View> list;
    private Context context;

    public CommonViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.list = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(list.get(position), 0);
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing when the pager asks for the count.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key object.
        return view == object;
    }
}

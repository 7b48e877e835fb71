/*
 * Builds one page per entry of a SparseArray of curriculum lists. Each page is a vertical
 * RecyclerView driven by its own CurriculumStateListRecyAdapter and given an empty view. The page
 * position serves both as the SparseArray key and as the pagePosition that picks the row format,
 * so keys are expected to be 0, 1 and 2 to match the constants. Click listeners stored here are
 * copied onto a page's adapter only when that page is created, so they must be set beforehand.
 * setPrimaryItem keeps the currently shown page view for getPrimaryItem.
 */
package goldfinger.btten.com.engine.adapter.mine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.CurriculumStateListBean;

import java.util.List;

public class CurriculumStateViewPagerAdapter extends PagerAdapter {
    /**
     * These values are both page positions and SparseArray keys; CurriculumStateListRecyAdapter
     * compares its pagePosition with SYSTEM_CURRICULUM.
     */
    public static final int SYSTEM_CURRICULUM = 0;//系统课程
    public static final int EXTENDED_CURRICULUM = 1;//拓展课程
    public static final int BROADCAST_CURRICULUM = 2;//直播教学
    private final Context mContext;
    private View mCurrentView;

    private SparseArray<List<CurriculumStateListBean>> curriculumListBeanMap;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public CurriculumStateViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setCurriculumListBeanList(  SparseArray<List<CurriculumStateListBean>> curriculumListBeanMap) {
        this.curriculumListBeanMap = curriculumListBeanMap;
        // Only the page count is refreshed here. The default getItemPosition keeps existing pages,
        // so pages already built keep the lists they were given.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the number of keys, but pages look up lists by position. Keys {0, 2}, for
        // example, give two pages, and page 1 gets null because no key 1 exists.
        return curriculumListBeanMap == null ? 0 : curriculumListBeanMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = View.inflate(mContext, R.layout.layout_viewpager_curriculumlist, null);
        RecyclerView rv = contentView.findViewById(R.id.curriculum_viewpager_recy);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        CurriculumStateListRecyAdapter adapter = new CurriculumStateListRecyAdapter();
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(View.inflate(mContext, R.layout.layout_load_empty_view, null));
        // position is passed twice: as the map key for the list, and as the page type that
        // controls row formatting.
        adapter.setNewData(curriculumListBeanMap.get(position), position);
        if (onItemChildClickListener != null) {
            adapter.setOnItemChildClickListener(onItemChildClickListener);
        }
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        container.addView(contentView);
        return contentView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    public View getPrimaryItem() {
        // Returns null until ViewPager has called setPrimaryItem at least once.
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this as the shown page changes; object is the view returned from
        // instantiateItem.
        mCurrentView = (View) object;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        // Only pages instantiated after this call receive the listener.
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}

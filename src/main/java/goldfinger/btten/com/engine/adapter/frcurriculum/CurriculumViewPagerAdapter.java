/*
 * Builds one pager page per school year, each with a vertical list of that year's courses taken
 * from a SparseArray keyed by the year's id. Callers set the year list first and then the course
 * map, because only the second setter triggers a refresh and instantiateItem reads both. The page
 * most recently made current is kept for getPrimaryItem. An item click listener set beforehand is
 * passed to every page's list adapter. After each refresh, getItemPosition reports POSITION_NONE
 * for as many pages as there are years, so the pager rebuilds them with the new data.
 */
package goldfinger.btten.com.engine.adapter.frcurriculum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.CurriculumListBean;
import torvivik.btten.com.httpbean.SchoolYearListBean;

import java.util.List;

/**
 * <pre>
 *     desc   : 教学模块内容
 * </pre>
 */
public class CurriculumViewPagerAdapter extends PagerAdapter {

    private List<SchoolYearListBean.DataBean> schoolYearDataBean;
    /**
     * Courses for each year, keyed by the year's id. A year with no entry here yields null from
     * get.
     */
    private SparseArray<List<CurriculumListBean.DataBean>> curriculumListBeanMap;
    private final Context mContext;
    /**
     * Count of pages still to be reported as POSITION_NONE since the last refresh.
     * notifyDataSetChanged resets it to getCount.
     */
    private int mChildCount = 0;
    private View mCurrentView;

    public CurriculumViewPagerAdapter(Context context) {
        mContext = context;
    }


    public void setSchoolYearDataBean(List<SchoolYearListBean.DataBean> schoolYearDataBean) {
        this.schoolYearDataBean = schoolYearDataBean;
    }

    public void setCurriculumListBeanList(SparseArray<List<CurriculumListBean.DataBean>> curriculumListBeanMap) {
        this.curriculumListBeanMap = curriculumListBeanMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schoolYearDataBean == null ? 0 : schoolYearDataBean.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.layout_viewpager_curriculumlist, null);
        RecyclerView curriculum_viewpager_recy = view.findViewById(R.id.curriculum_viewpager_recy);
        curriculum_viewpager_recy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        CurriculumListRecyAdapter curriculumListRecyAdapter = new CurriculumListRecyAdapter(mContext);
        curriculumListRecyAdapter.bindToRecyclerView(curriculum_viewpager_recy);
        curriculumListRecyAdapter.setEmptyView(View.inflate(mContext, R.layout.layout_load_empty_view, null));
        // The course map must already be set, because it is read here without a null check. The
        // year at this position supplies the lookup key.
        curriculumListRecyAdapter.setNewData(curriculumListBeanMap.get(schoolYearDataBean.get(position).getId()));
        // The listener is copied in only when a page is created, so setting it later affects only
        // pages built after that.
        if (onItemClickListener != null) {
            curriculumListRecyAdapter.setOnItemClickListener(onItemClickListener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is taken before super, because super makes the pager call getItemPosition
        // for its live pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // Forces each page to be recreated once after a data change
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: with three years, mChildCount becomes 3. Each of up to three live pages gets
        // POSITION_NONE and is rebuilt, and the counter reaches 0. Later calls fall back to the
        // default POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}

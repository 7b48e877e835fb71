/*
 * Hosts five tab fragments behind a bottom bar and a shared toolbar whose layout changes with the
 * tab. initData creates or recovers the fragments and selects tab 0 through the same listener the
 * bar uses. It then starts a self-rescheduling location check that posts a ParcelBean event once
 * coordinates exist. mPos holds the current tab: it is the "from" index for each switch and the
 * fragment that receives toolbar search clicks. The instance is stored in
 * GoldfingerApplication.homeActivityInstance, where changeFr can be called on it. Back must be
 * pressed twice within two seconds to exit the process.
 */
package goldfinger.btten.com.ui.activity.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.base.ActivitySupportByFragment;
import goldfinger.btten.com.ui.base.BaseSupportFragment;
import goldfinger.btten.com.ui.fragment.home.CurriculumFragment;
import goldfinger.btten.com.ui.fragment.home.GoldfingerFragment;
import goldfinger.btten.com.ui.fragment.home.HomePageFragment;
import goldfinger.btten.com.ui.fragment.home.MineFragment;
import goldfinger.btten.com.ui.fragment.home.ParcelFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.httpbean.ParcelBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页活动
 */
public class HomeActivity extends ActivitySupportByFragment {

    /**
     * 首页下标
     */
    public static final int FR_HOMEPAGE = 0;
    /**
     * 课程Fr下标
     */
    public static final int FR_CURRICULUM = 1;
    /**
     * 金手指Fr下标
     */
    public static final int FR_GOLDFINGER = 2;
    /**
     * 快递Fr
     */
    public static final int FR_PARCEL = 3;
    /**
     * 个人Fr
     */
    public static final int FR_MINE = 4;
    /**
     * fr对象
     */
    public BaseSupportFragment mFragments[] = new BaseSupportFragment[5];

    /**
     * 选中的下标
     */
    private int mPos = -1;

    /**
     * 搜索  容器
     */
    private RelativeLayout rl_toolbar_search;
    /**
     * 标题    容器
     */
    private RelativeLayout rl_toolbar_title;
    /**
     * 搜索区域文字
     */
    private TextView tv_toolbar_searchtext;
    /**
     * 标题文字
     */
    private TextView tv_toolbar_title;
    /**
     * 搜索区域点击图标
     */
    private ImageView iv_toolbar_search;
    /**
     * 底部mLl
     */
    private LinearLayout home_bottom;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        ImageView iv_toolbar_back = findView(R.id.iv_toolbar_back);
        iv_toolbar_back.setVisibility(View.GONE);
        rl_toolbar_title = findView(R.id.rl_toolbar_title);
        tv_toolbar_title = findView(R.id.tv_toolbar_title);
        rl_toolbar_search = findView(R.id.rl_toolbar_search);
        tv_toolbar_searchtext = findView(R.id.tv_toolbar_searchtext);
        iv_toolbar_search = findView(R.id.iv_toolbar_search);
        home_bottom = findView(R.id.home_bottom);
    }

    @Override
    protected void initListener() {
        rl_toolbar_search.setOnClickListener(this);
        iv_toolbar_search.setOnClickListener(this);

        // Each bar child is tagged with its index, which is used directly as an FR_ constant. The
        // children must follow tab order, and there can be at most five because mFragments has
        // five slots.
        int childCount = home_bottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = home_bottom.getChildAt(i);
            child.setOnClickListener(onSelectedFrClickListener);
            child.setTag(i);
        }

    }

    @Override
    protected void initData() {
        fragmentInit();
        // The first selection goes through the bar's own listener while mPos is still -1, so
        // showFragment takes its branch for "no previous tab".
        onSelectedFrClickListener.onClick(home_bottom.getChildAt(FR_HOMEPAGE));
        // Runs the first coordinate check right away; later checks come from the handler.
        startCheckCoordinate();
        // Published only after the fragments exist and tab 0 is selected, so a caller reaching it
        // finds mFragments filled and mPos at 0.
        GoldfingerApplication.homeActivityInstance = this;
    }

    /**
     * fr初始化
     */
    private void fragmentInit() {
        // When findFragment returns an existing HomePageFragment, the other four are looked up by
        // class instead of built again. The array then points at the instances already attached,
        // not at duplicates.
        BaseSupportFragment findhomefr = findFragment(HomePageFragment.class);
        if (findhomefr == null) {
            mFragments[FR_HOMEPAGE] = new HomePageFragment();
            mFragments[FR_CURRICULUM] = new CurriculumFragment();
            mFragments[FR_GOLDFINGER] = new GoldfingerFragment();
            mFragments[FR_PARCEL] = new ParcelFragment();
            mFragments[FR_MINE] = new MineFragment();

            // All five are loaded into fl_home_fr_content in the same order as the FR_ constants.
            loadMultipleRootFragment(R.id.fl_home_fr_content, -1, mFragments[FR_HOMEPAGE],
                    mFragments[FR_CURRICULUM], mFragments[FR_GOLDFINGER], mFragments[FR_PARCEL]
                    , mFragments[FR_MINE]);
        } else {
            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找(效率更高些),用下面的方法查找更方便些
            mFragments[FR_HOMEPAGE] = findhomefr;
            mFragments[FR_CURRICULUM] = findFragment(CurriculumFragment.class);
            mFragments[FR_GOLDFINGER] = findFragment(GoldfingerFragment.class);
            mFragments[FR_PARCEL] = findFragment(ParcelFragment.class);
            mFragments[FR_MINE] = findFragment(MineFragment.class);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_toolbar_search://跳转到搜索
                jump(HomeSearchActivity.class);
                break;
            case R.id.iv_toolbar_search:
                // Forwards the click to the selected tab's fragment. Only the SHOW_TITLE_TEXT
                // state makes this icon visible, and that state is used by the curriculum and
                // goldfinger tabs.
                mFragments[mPos].searchClick();
                break;
        }
    }

    /**
     * 底部点击切换点击事件监听
     */
    View.OnClickListener onSelectedFrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the index set in initListener, and mPos supplies the tab being left.
            int pos = (int) v.getTag();
            showFragment(pos, mPos);
        }
    };

    /**
     * 切换fr
     *
     * @param to
     */
    public void showFragment(int to, int from) {
        // Selecting the current tab again does nothing: the fragment is not re-shown and the
        // toolbar is not reset.
        if (to == from) return;

        home_bottom.getChildAt(to).setSelected(true);
        // from is -1 only on the first selection, when there is no old fragment to hide and no bar
        // item to deselect.
        if (from == -1) {
            showHideFragment(mFragments[to], null);
        } else {
            showHideFragment(mFragments[to], mFragments[from]);
            home_bottom.getChildAt(from).setSelected(false);
        }

        // Tab 0 shows the search box, tabs 1 and 2 show a title with the search icon, tab 3 shows
        // only the title, and tab 4 hides the title bar. Each title is set before its visibility
        // state is applied.
        switch (to) {
            case FR_HOMEPAGE:
                setToolbarShowState(ToolbarShowState.SHOW_SEARCH_INPUT);
                break;
            case FR_CURRICULUM:
                setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.home_curriculum_title));
                setToolbarShowState(ToolbarShowState.SHOW_TITLE_TEXT);
                break;
            case FR_GOLDFINGER:
                setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.home_goldfinger_title));
                setToolbarShowState(ToolbarShowState.SHOW_TITLE_TEXT);
                break;
            case FR_PARCEL:
                setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.home_parcel_title));
                setToolbarShowState(ToolbarShowState.ONLY_SHOW_TITLE_TEXT);
                break;
            case FR_MINE:
                setToolbarShowState(ToolbarShowState.ALL_DONT_SHOW);
                break;
        }
        // Updated last, so the next switch treats this tab as "from".
        mPos = to;
    }

    /**
     * 设置标题Str
     */
    private void setToolTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    /**
     * 设置展示类型
     *
     * @param showState
     */
    private void setToolbarShowState(ToolbarShowState showState) {
        switch (showState) {
            case ALL_DONT_SHOW:
                // Only the container is hidden; its children keep whatever visibility the previous
                // state gave them. INVISIBLE keeps the toolbar's space.
                rl_toolbar_title.setVisibility(View.INVISIBLE);
                break;
            case SHOW_TITLE_TEXT:
                rl_toolbar_title.setVisibility(View.VISIBLE);
                rl_toolbar_search.setVisibility(View.GONE);
                tv_toolbar_title.setVisibility(View.VISIBLE);
                iv_toolbar_search.setVisibility(View.VISIBLE);
                break;
            case ONLY_SHOW_TITLE_TEXT:
                rl_toolbar_title.setVisibility(View.VISIBLE);
                tv_toolbar_title.setVisibility(View.VISIBLE);
                rl_toolbar_search.setVisibility(View.GONE);
                iv_toolbar_search.setVisibility(View.GONE);
                break;
            case SHOW_SEARCH_INPUT:
                rl_toolbar_title.setVisibility(View.VISIBLE);
                rl_toolbar_search.setVisibility(View.VISIBLE);
                // The search box replaces the title text. The icon is hidden because a tap on
                // rl_toolbar_search already opens HomeSearchActivity.
                tv_toolbar_title.setVisibility(View.GONE);

                iv_toolbar_search.setVisibility(View.GONE);
                break;
        }
    }

    public void changeFr(int position) {
        // Works like a tap on a bottom item; passing the current tab changes nothing.
        showFragment(position, mPos);
    }

    /**
     * Switches the tab first, then asks that tab's fragment to show its inner page contentIndex.
     * position must be 0..4.
     */
    public void changeFr(int position, int contentIndex) {
        showFragment(position, mPos);
        // showContentFr is called even when position is already selected, because only
        // showFragment returns early.
        mFragments[position].showContentFr(contentIndex);
    }

    /**
     * 标题栏显示状态
     */
    private enum ToolbarShowState {
        ALL_DONT_SHOW, SHOW_SEARCH_INPUT, SHOW_TITLE_TEXT, ONLY_SHOW_TITLE_TEXT,
    }

    /**
     * Time of the last Back press that showed the exit tip. Starting at 0 means the first press
     * always shows the tip.
     */
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // With presses at t and t+1500 ms, the second press exits. With t+2500 ms, the tip
            // shows again and firstTime moves to the new press.
            if (secondTime - firstTime > 2 * 1000) {
                CommonUtils.showToast(this, getResources().getString(R.string.exit_tips));
                firstTime = secondTime;
                return true;
            } else {
                // Ends the whole process instead of finishing the activity, so super.onKeyDown is
                // never reached on this path.
                System.exit(0);
            }
        }
        // Keys other than Back fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 定时检测经纬度，有则通知获取快递
     */
    Runnable getNearbyShoprunnable = new Runnable() {
        @Override
        public void run() {
            // Each run reads the coordinates again and schedules the next run through
            // startCheckCoordinate.
            startCheckCoordinate();
        }
    };

    /**
     * Each run schedules the next one on the shared handler. It waits 15 s while latitude or
     * longitude is empty. Once both exist it waits 40 s and posts a ParcelBean every round.
     * Calling this again starts a second chain; onDestroy ends the chain.
     */
    private void startCheckCoordinate() {
        String latitude = LocationUtils.getLatitude();
        String longitude = LocationUtils.getLongitude();

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            CommonUtils.getHandler().postDelayed(getNearbyShoprunnable, 15 * 1000);
        } else {
            // A newly constructed ParcelBean goes to the default EventBus on every round that has
            // coordinates, not only the first.
            EventBus.getDefault().post(new ParcelBean());
            CommonUtils.getHandler().postDelayed(getNearbyShoprunnable, 40 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is shared, so without this removal the chain would keep rescheduling itself
        // and posting events after the activity is destroyed.
        CommonUtils.getHandler().removeCallbacks(getNearbyShoprunnable);
    }
}

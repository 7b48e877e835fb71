/*
 * Shows course lists grouped by school year, with one pager page and indicator tab per year and a
 * price bar and buy/renew button for the selected year. initData fetches the years. Its success
 * callback fills both adapters and rebuilds a SparseArray cache keyed by year id with empty
 * entries, then fires the page listener by hand. That listener fetches a year's course list only
 * when its cache entry is null, and updates the prices and the button. Login-change and payment
 * events only set a flag, and the next onSupportVisible reloads everything.
 */
package goldfinger.btten.com.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frcurriculum.CurriculumNavigatorAdapter;
import goldfinger.btten.com.engine.adapter.frcurriculum.CurriculumViewPagerAdapter;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.customview.TextViewDel;
import torvivik.btten.com.httpbean.CourseContinuationBean;
import torvivik.btten.com.httpbean.CurriculumListBean;
import torvivik.btten.com.httpbean.SchoolYearListBean;
import torvivik.btten.com.httpbean.WriteOffEventBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurriculumFragment extends BaseSupportFragment {

    private MagicIndicator mFr_furriculum_magic_indicator;
    private ViewPager mFr_furriculum_view_pager;
    private TextViewDel mTv_fr_furriculum_oldprice;
    private TextView mTv_fr_furriculum_price;
    private TextView mTv_fr_furriculum_price_explain;
    private Button mBtn_fr_furriculum_buy;
    private RelativeLayout mRl_furriculum_price;
    private PayDialog payDialog;

    /**
     * A null value means that year's list has not loaded yet, or its fetch failed. The field
     * itself stays null until the first year-list success, and each later success replaces it,
     * dropping every cached list.
     */
    private SparseArray<List<CurriculumListBean.DataBean>> curriculumListBeanMap;//键--年级 值--相应年级课程列表

    /**
     * Holds the year of the selected page. It stays null until the first page selection after the
     * years load, and both the buy click and the item click return early while it is null.
     */
    private SchoolYearListBean.DataBean currentSchoolYearDataBean;
    private CurriculumViewPagerAdapter curriculumViewPagerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_curriculum;
    }

    @Override
    public void searchClick() {
        jump(HomeSearchActivity.class, getActivity());
    }

    @Override
    protected void initView() {

        mFr_furriculum_magic_indicator = findView(R.id.fr_furriculum_magic_indicator);
        mFr_furriculum_view_pager = findView(R.id.fr_furriculum_view_pager);
        mTv_fr_furriculum_oldprice = findView(R.id.tv_fr_furriculum_oldprice);
        mTv_fr_furriculum_price = findView(R.id.tv_fr_furriculum_price);
        mTv_fr_furriculum_price_explain = findView(R.id.tv_fr_furriculum_price_explain);
        mBtn_fr_furriculum_buy = findView(R.id.btn_fr_furriculum_buy);
        mRl_furriculum_price = findView(R.id.rl_fr_furriculum_price);
        initViewPager();
        // Pairs with the unregister in onDestroy, and without it neither @Subscribe handler below
        // is ever called.
        EventBus.getDefault().register(this);
    }

    private CurriculumNavigatorAdapter curriculumNavigatorAdapter;

    //初始化viewpager
    private void initViewPager() {
        // Both adapters start empty and receive the year list only in the year-list success
        // callback.
        curriculumNavigatorAdapter = new CurriculumNavigatorAdapter(mFr_furriculum_view_pager);
        curriculumViewPagerAdapter = new CurriculumViewPagerAdapter(getContext());
        mFr_furriculum_view_pager.setAdapter(curriculumViewPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(curriculumNavigatorAdapter);
        mFr_furriculum_magic_indicator.setNavigator(commonNavigator);
        // Binding lets the indicator's tab highlight follow pager scrolling and selection.
        ViewPagerHelper.bind(mFr_furriculum_magic_indicator, mFr_furriculum_view_pager);
    }

    /**
     * Checks run in order: a logged-out user goes to login, then a click before any year is
     * selected does nothing, then a year with no permission (0) opens the stored nearest shop, and
     * any other value opens the renewal screen.
     */
    View.OnClickListener onBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (UserUtils.isLogin()) {
                if (currentSchoolYearDataBean == null) return;
                if (currentSchoolYearDataBean.getIs_permission() == 0) {//如果未获取课程权限
                    int nearestStoreID = SPUtils.getInt(LibaryApplication.libaryApplication, "NEAREST_STOREID");
                    // The code treats -1 as no shop stored yet, and in that case only shows a
                    // toast.
                    if (nearestStoreID != -1) { //已获取附近店铺，直接跳转
                        Bundle bundleToNearestShop = new Bundle();
                        bundleToNearestShop.putInt("store_id", nearestStoreID);
                        jump(ShopInfoActivity.class, bundleToNearestShop, false);
                    } else {
                        CommonUtils.showToast(getContext(), "暂未获取到附近店铺,请稍后重试");
                    }
                } else {
                    jump(CourseContinuationActivity.class, getActivity());
                }
            } else {
                jump(LoginActivity.class, getActivity());
            }
        }
    };


    /**
     * For example, selecting page 2 takes the third year from the navigator adapter. If its id
     * maps to null, its list is fetched. With Is_discount 0 only the original price shows;
     * otherwise the struck-out original, the discount price and the remaining count show.
     * Permission 0 shows the buy label and the price bar; any other value shows renew and hides
     * the bar.
     */
    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentSchoolYearDataBean = curriculumNavigatorAdapter.getSchoolYearDataBean().get(position);
            // SparseArray.get returns null both for an unloaded entry and for a missing key, so
            // either one starts a fetch. A year whose list loaded is not fetched again until the
            // cache is rebuilt.
            if (curriculumListBeanMap.get(currentSchoolYearDataBean.getId()) == null) {
                getSystemCourseListByID(currentSchoolYearDataBean.getId());
            }
            if (currentSchoolYearDataBean.getIs_discount() == 0) {
                mTv_fr_furriculum_oldprice.setVisibility(View.GONE);
                mTv_fr_furriculum_price_explain.setVisibility(View.GONE);
                mTv_fr_furriculum_price.setText(String.format(getResources().getString(R.string.price_by_unit),
                        String.valueOf(currentSchoolYearDataBean.getOriginal_year_price())));
            } else {
                mTv_fr_furriculum_oldprice.setVisibility(View.VISIBLE);
                mTv_fr_furriculum_price_explain.setVisibility(View.VISIBLE);
                mTv_fr_furriculum_oldprice.setText(String.format(getResources().getString(R.string.price_by_unit),
                        String.valueOf(currentSchoolYearDataBean.getOriginal_year_price())));
                mTv_fr_furriculum_price.setText(String.format(getResources().getString(R.string.price_by_unit),
                        String.valueOf(currentSchoolYearDataBean.getDiscount_year_price())));
                mTv_fr_furriculum_price_explain.setText(String.format(getResources().getString(R.string.preferential_surplus),
                        currentSchoolYearDataBean.getRest()));
            }
            if (currentSchoolYearDataBean.getIs_permission() == 0) {//如果未获取课程权限
                mBtn_fr_furriculum_buy.setText("前往购买");
                mRl_furriculum_price.setVisibility(View.VISIBLE);
            } else {
                mBtn_fr_furriculum_buy.setText("续费");
                mRl_furriculum_price.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Maps the tapped position in the current year's cached list to a course, then opens its media
     * list with the course id and type.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (curriculumListBeanMap == null || currentSchoolYearDataBean == null) return;
            CurriculumListBean.DataBean dataBean = curriculumListBeanMap
                    .get(currentSchoolYearDataBean.getId()).
                            get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("courseid", dataBean.getId());
            bundle.putInt("coursetype", dataBean.getCourse_type());
            jump(CourseMediaListActivity.class, bundle, getActivity());
        }
    };

    @Override
    protected void initListener() {
        mBtn_fr_furriculum_buy.setOnClickListener(onBuyClickListener);
        mFr_furriculum_view_pager.addOnPageChangeListener(simpleOnPageChangeListener);
        curriculumViewPagerAdapter.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void initData() {
        // Runs at startup and again from onSupportVisible after a flag is set. Each run rebuilds
        // the tabs and the course cache.
        HttpManager.getSchoolYearList(this, UserUtils.getUserid(), schoolYearListBeanJsonCallBack);
    }


    JsonCallBack<SchoolYearListBean> schoolYearListBeanJsonCallBack = new JsonCallBack<SchoolYearListBean>(SchoolYearListBean.class) {
        @Override
        public void onStart(Request<SchoolYearListBean, ? extends Request> request) {
            super.onStart(request);
            // The success path never calls endLoad itself. Every cache entry is null right after
            // the rebuild, so the page selection triggered there always starts a course-list
            // request, and that request's onFinish ends the loading state.
            startLoad();
        }

        @Override
        public void onCallBackSuccess(SchoolYearListBean schoolYearListBean) {
            List<SchoolYearListBean.DataBean> schoolYearList = schoolYearListBean.getData();
            schoolYearList.remove(5);
            curriculumNavigatorAdapter.setSchoolYearDataBean(schoolYearList);
            curriculumViewPagerAdapter.setSchoolYearDataBean(schoolYearList);
            // Each year id is put with a null value so the page listener fetches that year the
            // first time it is shown. Duplicate ids would collapse into one entry.
            curriculumListBeanMap = new SparseArray<>();
            for (SchoolYearListBean.DataBean dataBean : schoolYearList) {
                curriculumListBeanMap.put(dataBean.getId(), null);
            }
            curriculumViewPagerAdapter.setCurriculumListBeanList(curriculumListBeanMap);
            // Called directly because setCurrentItem on a pager already at that item fires no
            // page-selected callback. This call also starts loading that year's courses: the page
            // showContentFr asked for while this reload was pending, else the first.
            mFr_furriculum_view_pager.setCurrentItem(reloadIndex);
            simpleOnPageChangeListener.onPageSelected(mFr_furriculum_view_pager.getCurrentItem());
            // Resetting means a later reload with no showContentFr call in between lands on the
            // first page.
            reloadIndex = 0;

        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
            endLoad();
        }
    };


    /**
     * Shows the loading state while a payment request runs, and opens the payment record screen on
     * success. A failure does nothing here.
     */
    PayDialog.PayPlicationListener payPlicationListener = new PayDialog.PayPlicationListener() {
        @Override
        public void startRequestService() {
            startLoad();
        }

        @Override
        public void stopRequestService() {
            endLoad();
        }

        @Override
        public void success() {
            jump(PayRecordActivity.class, getActivity());
        }

        @Override
        public void fail() {

        }
    };

    @Override
    public void showContentFr(int index) {
        // The page listener then updates the prices and button, and loads that year's list if it
        // is not cached. A pending reload keeps the page.
        if (needResfh) reloadIndex = index;
        mFr_furriculum_view_pager.setCurrentItem(index);
    }

    /**
     * 获取通用,年纪课程列表
     */
    private void getSystemCourseListByID(final int f_id) {
        // The callback captures f_id, so the result is stored under the year that was requested,
        // even if the user has swiped to another page before it arrives.
        HttpManager.getSystemCourseList(this,
                UserUtils.getUserid(),
                null,
                f_id,
                1,
                20,
                new JsonCallBack<CurriculumListBean>(CurriculumListBean.class) {
                    @Override
                    public void onFinish() {
                        // endLoad in onFinish covers success and error alike. It also ends the
                        // loading state begun by the year-list request.
                        super.onFinish();
                        endLoad();
                    }

                    @Override
                    public void onCallBackSuccess(CurriculumListBean data) {
                        curriculumListBeanMap.put(f_id, data.getData());
                        // The whole map is passed again so the pager adapter sees the newly filled
                        // entry.
                        curriculumViewPagerAdapter.setCurriculumListBeanList(curriculumListBeanMap);
                    }

                    @Override
                    public void onCallBackError(String msg) {
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
                    }
                });

    }

    /**
     * Set by either event and cleared once a reload starts. showContentFr also reads it to decide
     * whether to keep the requested page for that reload.
     */
    boolean needResfh = false;
    /**
     * The page the pending reload selects.
     */
    private int reloadIndex;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (needResfh) {
            // Reloads the years, rebuilds the cache and reselects reloadIndex's page.
            initData();
            // The flag clears only after the reload starts, so several events received while
            // hidden lead to one reload.
            needResfh = false;
        }
    }

    //下次可见时刷新课程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(WriteOffEventBean writeOffEventBean) {
        // Only marks the data stale. Nothing is fetched until the fragment becomes visible.
        needResfh = true;
    }

    //支付成功后刷新课程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(CourseContinuationBean courseContinuationBean) {
        // A successful payment can change permissions and prices, which come from the year list.
        // Only the flag is set here.
        needResfh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the requests started with this fragment as their first argument, alongside the
        // EventBus unregister below.
        HttpManager.removeRequest(this);
        EventBus.getDefault().unregister(this);
    }
}

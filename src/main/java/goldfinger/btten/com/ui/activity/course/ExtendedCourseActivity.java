/*
 * Shows a pull-to-refresh list of extended courses that loads ten at a time, and lets the user
 * open a course, favourite or unfavourite it, or buy it through a payment dialog. The refresh,
 * load-more and list callback code all share currentPageIndex. Refresh sets it to 1, load-more
 * raises it before asking, and the list callback reads it to decide whether to replace rows or
 * append them. The listeners are fields that initListener attaches to the adapter and refresh
 * layout built in initView. Every favourite change reloads page 1 when it finishes, and any
 * pending requests are dropped in onDestroy.
 */
package goldfinger.btten.com.ui.activity.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.course.BroadcastTeachingDataAdapter;
import goldfinger.btten.com.engine.adapter.course.ExtendedCourseDataAdapter;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.httpbean.ExtendedCourseBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

public class ExtendedCourseActivity extends ToolBarActivity {

    /**
     * Its spinner is stopped in the list callback's onFinish, after success or failure alike.
     */
    private SwipeRefreshLayout srl_ac_extended_course;

    /**
     * Built on the first paid purchase and reused after that, so the listener is attached only
     * once.
     */
    private PayDialog payDialog;

    /**
     * The 1-based page of the latest list request. For example, after two load-mores it is 3, and
     * if page 3 then fails it drops back to 2.
     */
    private int currentPageIndex = 1;

    private ExtendedCourseDataAdapter extendedCourseDataAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_extended_course;
    }

    @Override
    protected void initView() {

        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.extended_course));

        setRightIvShowState(true);

        setLeftIvShowState(true);

        this.srl_ac_extended_course = findView(R.id.srl_ac_extended_course);

        RecyclerView rcv_ac_extended_course = findView(R.id.rcv_ac_extended_course);

        rcv_ac_extended_course.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        extendedCourseDataAdapter = new ExtendedCourseDataAdapter(this);

        extendedCourseDataAdapter.bindToRecyclerView(rcv_ac_extended_course);

        // Shown whenever the adapter holds no rows, for example after setNewData(null) on a first
        // page that is empty or failed.
        extendedCourseDataAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));

        // Keeps load-more from firing while the rows do not fill the RecyclerView.
        extendedCourseDataAdapter.disableLoadMoreIfNotFullPage();

        extendedCourseDataAdapter.setOnLoadMoreListener(loadMoreListener, rcv_ac_extended_course);


    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // A later page still on its way is cancelled, so its answer is not taken for page 1.
            HttpManager.removeRequest(ExtendedCourseActivity.this);

            currentPageIndex = 1;

            getExtendCourseList(currentPageIndex);

        }
    };


    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {

            // The index is raised before the request, so it already names the page being fetched
            // when the callback reads it. From 1, this asks for page 2.
            getExtendCourseList(++currentPageIndex);

        }
    };


    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The clicked row's bean supplies the id and course type, which go to
            // CourseMediaListActivity under the "courseid" and "coursetype" keys.
            ExtendedCourseBean.DataBean mediaBean = (ExtendedCourseBean.DataBean) adapter.getData().get(position);

            Bundle bundle = new Bundle();

            bundle.putInt("courseid", mediaBean.getId());

            bundle.putInt("coursetype", mediaBean.getCourse_type());

            jump(CourseMediaListActivity.class, bundle, false);

        }
    };

    BroadcastTeachingDataAdapter.OnItemChildClick onItemChildClick = new BroadcastTeachingDataAdapter.OnItemChildClick() {
        @Override
        public void onHeartClick(int position, boolean isCollect) {


            // Without a login it opens the login screen and redraws every row from the adapter's
            // data, so the heart's on-screen state is rebuilt from that data.
            if (!UserUtils.isLogin()) {
                jump(LoginActivity.class);

                extendedCourseDataAdapter.notifyDataSetChanged();

                return;
            }

            ExtendedCourseBean.DataBean mediaBean = extendedCourseDataAdapter.getData().get(position);

            CommonUtils.showToast(getApplicationContext(), isCollect ? "收藏" : "取消收藏");

            // isCollect chooses between adding and deleting the favourite. Both callbacks reload
            // page 1 when they finish, whether the call succeeded or failed.
            if (isCollect) {
                HttpManager.addCollectMedia(ExtendedCourseActivity.this, UserUtils.getUserid(), mediaBean.getId()+"", mediaBean.getCourse_type(), addCollectCallBack);
            } else {

                HttpManager.deleteCollectMedia(ExtendedCourseActivity.this, UserUtils.getUserid(), mediaBean.getId(), mediaBean.getCourse_type(), deleteCollectCallBack);

            }

        }

        @Override
        public void onBuyClick(int position) {

            if (!UserUtils.isLogin()) {
                jump(LoginActivity.class);
                return;
            }


            ExtendedCourseBean.DataBean mediaBean = extendedCourseDataAdapter.getData().get(position);

            // An is_sample value of 1 is treated as a free course, so only a toast is shown and
            // the dialog never opens.
            if (mediaBean.getIs_sample() == 1) {
                CommonUtils.showToast(GoldfingerApplication.applicationInstance, "该课程目前免费");
                return;
            }

            if (payDialog == null) {
                payDialog = new PayDialog(ExtendedCourseActivity.this);

                payDialog.setPayPlicationListener(payPlicationListener);

            }

            // The user, course type and course id are set on each call, because the single dialog
            // is shared by every row.
            payDialog.setPayNeed(UserUtils.getUserid(), mediaBean.getCourse_type(), mediaBean.getId());

            // Show the discounted price for each period when a discount is active, otherwise the original price
            payDialog.setShowPrice(mediaBean.getIs_year_discount() == 0 ? mediaBean.getOriginal_year_price() : mediaBean.getDiscount_year_price(), mediaBean.getIs_season_discount() == 0 ? mediaBean.getOriginal_season_price() : mediaBean.getDiscount_season_price(), mediaBean.getIs_month_discount() == 0 ? mediaBean.getOriginal_month_price() : mediaBean.getDiscount_month_price());

            payDialog.show();
        }
    };


    @Override
    protected void initListener() {

        extendedCourseDataAdapter.setOnItemChildClick(onItemChildClick);

        extendedCourseDataAdapter.setOnItemClickListener(onItemClickListener);

        srl_ac_extended_course.setOnRefreshListener(onRefreshListener);

    }

    @Override
    protected void initData() {

        // Turns on the loading state, which the list callback's onFinish turns off.
        startLoad();

        getExtendCourseList(currentPageIndex);

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {
        jump(HomeSearchActivity.class, true);
    }


    /**
     * Requests one page of 10, tagged with this activity so removeRequest can cancel it. The 10
     * has to match the size that onCallBackSuccess checks for a last page.
     */
    private void getExtendCourseList(int pageIndex) {
        HttpManager.getExtendCourseList(this,UserUtils.getUserid(), pageIndex, 10, extendedCourseBeanJsonCallBack);
    }

    JsonCallBack<ExtendedCourseBean> extendedCourseBeanJsonCallBack = new JsonCallBack<ExtendedCourseBean>(ExtendedCourseBean.class) {
        @Override
        public void onFinish() {
            // onFinish runs after both success and error, so the loading state and refresh spinner
            // are always cleared.
            super.onFinish();

            endLoad();

            if (srl_ac_extended_course.isRefreshing()) {
                srl_ac_extended_course.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(ExtendedCourseBean bean) {

            List<ExtendedCourseBean.DataBean> data = bean.getData();
            if (data != null) {
                // Page 1 replaces the list, which covers both the first load and refresh. Any
                // later page is appended.
                if (currentPageIndex == 1) {
                    extendedCourseDataAdapter.setNewData(data);
                } else {
                    extendedCourseDataAdapter.addData(data);
                }
                // A short page marks the end. For example, 7 rows calls loadMoreEnd, while exactly
                // 10 rows lets one more request go out, which may come back empty.
                if (data.size() < 10) {
                    extendedCourseDataAdapter.loadMoreEnd(true);
                } else {
                    extendedCourseDataAdapter.loadMoreComplete();
                }
            } else {
                // With no data, page 1 clears the list so the empty view shows. A later page ends
                // load-more and shows the no-more-data toast, with currentPageIndex left on that
                // page.
                if (currentPageIndex == 1) {
                    extendedCourseDataAdapter.setNewData(null);
                } else {
                    extendedCourseDataAdapter.loadMoreEnd(true);
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance, GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                }
            }

        }


        @Override
        public void onCallBackError(String message) {


            CommonUtils.showToast(GoldfingerApplication.applicationInstance, message);


            // A failed first page shows the empty state. A failed later page marks load-more as
            // failed, leaving the list already shown in place, and takes its index back, so the
            // retry asks for the same page.
            if (currentPageIndex == 1) {
                setLoadEmpty();
                extendedCourseDataAdapter.setNewData(null);
            } else {
                currentPageIndex--;
                extendedCourseDataAdapter.loadMoreFail();
            }

        }
    };

    /**
     * Adding a favourite shows the loading state from onStart until onFinish.
     */
    JsonCallBack<ResponeBean> addCollectCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            endLoad();

            // Whatever the outcome, the list goes back to page 1 and reloads, so the hearts follow
            // what the server now holds. Rows loaded beyond page 1 are replaced by setNewData.
            currentPageIndex = 1;
            getExtendCourseList(currentPageIndex);
        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {

            CommonUtils.showToast(getApplicationContext(), bean.getInfo());


        }

        @Override
        public void onCallBackError(String message) {


            CommonUtils.showToast(getApplicationContext(), message);


        }
    };


    /**
     * Mirrors addCollectCallBack for removing a favourite: loading state while it runs, a toast
     * with the result, then a reload of page 1.
     */
    JsonCallBack<ResponeBean> deleteCollectCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            endLoad();
            currentPageIndex = 1;
            getExtendCourseList(currentPageIndex);

        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {

            CommonUtils.showToast(getApplicationContext(), bean.getInfo());

        }

        @Override
        public void onCallBackError(String message) {


            CommonUtils.showToast(getApplicationContext(), message);


        }
    };

    /**
     * PayDialog drives the loading indicator around its own request. Success opens the payment
     * record screen, and failure does nothing.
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

            jump(PayRecordActivity.class);

        }

        @Override
        public void fail() {

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every request tagged with this activity, so no list, favourite or paging
        // callback reaches the views after they are gone.
        HttpManager.removeRequest(this);

    }
}

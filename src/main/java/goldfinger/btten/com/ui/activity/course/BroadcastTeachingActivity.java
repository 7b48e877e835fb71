/*
 * Shows a paged list of broadcast teaching items, asking HttpManager for ten rows per page and
 * either replacing or appending rows. currentPageIndex is the shared state behind this.
 * Pull-to-refresh sets it to 1, load-more raises it, and a failed later page lowers it again. The
 * single list callback reads it when the answer arrives to choose between setNewData and addData.
 * Item taps open media playback, heart taps add or remove a collection entry and then reload page
 * 1, and buy taps open a reused pay dialog; a logged-out user is sent to login in all three cases.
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
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpbean.TeachingCourseBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

public class BroadcastTeachingActivity extends ToolBarActivity {

    private SwipeRefreshLayout srl_ac_broadcast_teaching;
    private BroadcastTeachingDataAdapter broadcastTeachingDataAdapter;
    //当前页码
    private int currentPageIndex = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_broadcast_teaching;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.direct_broadcast_teaching));//设置Title
        setRightIvShowState(true);
        setLeftIvShowState(true);
        srl_ac_broadcast_teaching = findView(R.id.srl_ac_broadcast_teaching);
        RecyclerView rcv_ac_broadcast_teaching = findView(R.id.rcv_ac_broadcast_teaching);
        rcv_ac_broadcast_teaching.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        broadcastTeachingDataAdapter = new BroadcastTeachingDataAdapter(this);
        broadcastTeachingDataAdapter.bindToRecyclerView(rcv_ac_broadcast_teaching);
        broadcastTeachingDataAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));
        // Paging is switched off while the rows do not fill the screen, so the load-more listener
        // registered next only fires once a full page of rows is showing.
        broadcastTeachingDataAdapter.disableLoadMoreIfNotFullPage();
        broadcastTeachingDataAdapter.setOnLoadMoreListener(loadMoreListener, rcv_ac_broadcast_teaching);

    }

    @Override
    protected void initListener() {

        broadcastTeachingDataAdapter.setOnItemClickListener(onItemClickListener);
        broadcastTeachingDataAdapter.setOnItemChildClick(onItemChildClick);
        srl_ac_broadcast_teaching.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        // The list callback has no onStart, so the loader is shown here only for this first load;
        // its onFinish hides it again, and later refreshes and pages rely on the swipe spinner and
        // the load-more footer.
        startLoad();
        getTeachingCourseList(currentPageIndex);
    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {
        jump(HomeSearchActivity.class, true);
    }

    private void getTeachingCourseList(int pageNo) {
        // The page size of 10 must match the `< 10` test in onCallBackSuccess. If the two differ,
        // paging either stops too early or never marks the end.
        HttpManager.getTeachingCourseList(this, UserUtils.getUserid(), pageNo, 10, teachingCourseBeanJsonCallBack);
    }

    /**
     * One callback serves the first load, refreshes, load-more and the reloads after a collect
     * change. It reads currentPageIndex when the answer arrives, not when the request was sent.
     */
    JsonCallBack<TeachingCourseBean> teachingCourseBeanJsonCallBack = new JsonCallBack<TeachingCourseBean>(TeachingCourseBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and error, so the loader and the refresh spinner
            // are always cleared here.
            endLoad();
            if (srl_ac_broadcast_teaching.isRefreshing()) {
                srl_ac_broadcast_teaching.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(TeachingCourseBean beanData) {
            List<TeachingCourseBean.DataBean> data = beanData.getData();
            if (data != null) {
                // Example: after two load-more calls currentPageIndex is 3, so the rows are
                // appended; after a refresh it is 1 and they replace the list.
                if (currentPageIndex == 1) {
                    broadcastTeachingDataAdapter.setNewData(data);
                } else {
                    broadcastTeachingDataAdapter.addData(data);
                }
                // A page of 7 rows means nothing follows, and loadMoreEnd(true) hides the footer.
                // A full page of 10 keeps paging open, and an empty next page then ends it here
                // with size 0.
                if (data.size() < 10) {
                    broadcastTeachingDataAdapter.loadMoreEnd(true);
                } else {
                    broadcastTeachingDataAdapter.loadMoreComplete();
                }
            } else {
                // A null list on page 1 clears the rows so the empty view shows; on a later page
                // it ends paging and tells the user there is nothing more.
                if (currentPageIndex == 1) {
                    broadcastTeachingDataAdapter.setNewData(null);
                } else {
                    broadcastTeachingDataAdapter.loadMoreEnd(true);
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance, GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                }
            }
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);

            // On page 1 the empty state replaces the list. A later page only marks the load-more
            // footer as failed and keeps the rows already shown; its page number is taken back, so
            // the retry asks for the same page.
            if (currentPageIndex == 1) {
                setLoadEmpty();//显示加载了空数据
                broadcastTeachingDataAdapter.setNewData(null);
            } else {
                currentPageIndex--;
                broadcastTeachingDataAdapter.loadMoreFail();
            }
        }
    };

    /**
     * 加载更多监听器
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page is raised before the request; onCallBackError lowers it again if that page
            // fails, so the retry asks for the same page.
            currentPageIndex++;
            getTeachingCourseList(currentPageIndex);
        }
    };

    /**
     * 刷新监听器
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A later page still on its way is cancelled, so its answer is not taken for page 1.
            HttpManager.removeRequest(BroadcastTeachingActivity.this);
            //页码设置为1
            currentPageIndex = 1;
            //重新获取数据
            getTeachingCourseList(currentPageIndex);
        }
    };


    /**
     * item的单击事件处理
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (UserUtils.isLogin()) {
                // The generic adapter hands back its data untyped, so the row is cast to the bean
                // this list holds.
                TeachingCourseBean.DataBean dataBean = (TeachingCourseBean.DataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The same three extra keys are used by CourseMediaListActivity when it opens
                // MediaPlayActivity. The item's own id is passed as the chapter id.
                bundle.putInt("START_MEDIAPLAY_COURSE_TYPE", dataBean.getType());
                bundle.putInt("START_MEDIAPLAY_COURSE_ID", dataBean.getCourse_id());
                bundle.putInt("START_MEDIAPLAY_CHAPTER_ID", dataBean.getId());
                jump(MediaPlayActivity.class,bundle,false);
            } else {
                jump(LoginActivity.class);//跳转到登录页面
            }
        }
    };

    BroadcastTeachingDataAdapter.OnItemChildClick onItemChildClick = new BroadcastTeachingDataAdapter.OnItemChildClick() {
        @Override
        public void onHeartClick(int position, boolean isCollect) {
            if (UserUtils.isLogin()) {
                TeachingCourseBean.DataBean dataBean = broadcastTeachingDataAdapter.getData().get(position);
                // The toast reflects the tapped state right away, before the server has answered.
                CommonUtils.showToast(getApplicationContext(), isCollect ? "收藏" : "取消收藏");
                if (isCollect) {
                    // Inside this anonymous listener `this` is the listener object, not the
                    // activity, so that object is what these two calls receive. Add takes the id
                    // as a String, while delete takes the int.
                    HttpManager.addCollectMedia(this, UserUtils.getUserid(), String.valueOf(dataBean.getId()), dataBean.getType(), addCollectCallBack);
                } else {
                    HttpManager.deleteCollectMedia(this, UserUtils.getUserid(), dataBean.getId(), dataBean.getType(), deleteCollectCallBack);
                }
            } else {
                jump(LoginActivity.class);//跳转到登录页面
                // The login jump leaves the data unchanged, so the rows are redrawn from their
                // data after the tap.
                broadcastTeachingDataAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onBuyClick(int position) {
            if (UserUtils.isLogin()) {
                TeachingCourseBean.DataBean dataBean = broadcastTeachingDataAdapter.getData().get(position);
                // An is_sample value of 1 is treated as a free course, so no pay dialog opens.
                if (dataBean.getIs_sample() == 1){
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance,"该课程目前免费");
                }else {
                    // The dialog is built once and reused; its listener is set only at creation,
                    // while the course and prices are reset on every tap.
                    if (payDialog == null) {
                        payDialog = new PayDialog(BroadcastTeachingActivity.this);
                        payDialog.setPayPlicationListener(payPlicationListener);
                    }
                    payDialog.setPayNeed(UserUtils.getUserid(), dataBean.getType(), dataBean.getId());
                    // Each price is the original when its discount flag is 0, and the discounted
                    // price otherwise, passed as year, season, month. For example, with
                    // is_season_discount 1 and the others 0, only the season price is the
                    // discounted one.
                    payDialog.setShowPrice((dataBean.getIs_year_discount() == 0 ? dataBean.getOriginal_year_price() : dataBean.getDiscount_year_price()),
                            (dataBean.getIs_season_discount() == 0 ? dataBean.getOriginal_season_price() : dataBean.getDiscount_season_price()),
                            (dataBean.getIs_month_discount() == 0 ? dataBean.getOriginal_month_price() : dataBean.getDiscount_month_price()));
                    payDialog.show();
                }

            } else {
                jump(LoginActivity.class);//跳转到登录页面
            }
        }
    };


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
            // The reload from page 1 runs after success or error, so the heart icons match the
            // server again. Resetting the page makes the answer replace the rows instead of
            // appending them.
            currentPageIndex = 1;
            getTeachingCourseList(currentPageIndex);
        }

        @Override
        public void onCallBackSuccess(ResponeBean beanData) {
            CommonUtils.showToast(getApplicationContext(), beanData.getInfo());
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(getApplicationContext(), errorMsg);
        }
    };


    /**
     * Mirrors addCollectCallBack for removals, including the page-1 reload in onFinish.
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
            getTeachingCourseList(currentPageIndex);
        }

        @Override
        public void onCallBackSuccess(ResponeBean beanData) {
            CommonUtils.showToast(getApplicationContext(), beanData.getInfo());
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(getApplicationContext(), errorMsg);
        }

    };

    /**
     * Created lazily on the first paid buy tap and kept for later taps.
     */
    private PayDialog payDialog;

    /**
     * The dialog reports its own request through these hooks: the loader is shown and hidden
     * around it, a successful payment opens the pay record screen, and a failure does nothing
     * here.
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
}

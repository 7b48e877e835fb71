/*
 * Shows the user's activities as a vertical list, loaded 20 rows per page from
 * HttpManager.getActivityList, with pull-to-refresh and load-more at the bottom. initView creates
 * the list and adapter, so it must run before initListener, which attaches the row click, refresh
 * and load-more listeners to them. initData then sends the first request. The listeners move the
 * shared currentPageIndex and send a request. The one callback in getActivityData reads that field
 * when the reply arrives, to choose between replacing and appending rows.
 */
package goldfinger.btten.com.ui.fragment.home.goldfinger;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frgoldfinger.FrActivitiesAdapter;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.Itemdecoration.SpacesItemDecoration;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ActivitiesBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

/**
 * 活动
 */
public class ActivitiesFragment extends BaseSupportFragment {

    private RecyclerView rcv_activities;
    private FrActivitiesAdapter frActivitiesAdapter;
    //下拉刷新
    private SwipeRefreshLayout srl_activities;
    //当前活动页索引
    private int currentPageIndex=1;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_activities;
    }

    @Override
    protected void initView() {
        srl_activities= findView(R.id.srl_activities);
        rcv_activities = findView(R.id.rcv_activities);
        rcv_activities.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        rcv_activities.addItemDecoration(new SpacesItemDecoration(10));
        frActivitiesAdapter = new FrActivitiesAdapter(getContext());
        // Binds the adapter to the list; initListener hands the same RecyclerView to the load-more
        // listener.
        frActivitiesAdapter.bindToRecyclerView(rcv_activities);
        // The adapter shows this view while it holds no rows, such as before the first reply
        // arrives.
        frActivitiesAdapter.setEmptyView(View.inflate(getContext(),R.layout.layout_load_empty_view,null));

    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener=new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast holds because the adapter only ever receives ActivitiesBean.DataBean lists
            // from getActivityData.
            ActivitiesBean.DataBean bean= (ActivitiesBean.DataBean) adapter.getData().get(position);
            Bundle bundle=new Bundle();
            // Only the row's id goes to the detail screen, under this exact key.
            bundle.putInt("START_ACTIVITY_DETAIL_IDKEY",bean.getId());
            jump(CampaignInfoActivity.class,bundle,getActivity());
        }
    };
    /**
     * Pull-to-refresh goes back to page 1, so the success handler replaces the list instead of
     * appending to it. A request still out is cancelled first, so its late reply is not taken for
     * page 1.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
                HttpManager.removeRequest(ActivitiesFragment.this);
                currentPageIndex=1;
                getActivityData(currentPageIndex);
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener=new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
                // The page moves before the request, so the reply handler sees a value above 1 and
                // appends. After page 1, the first load-more asks for page 2.
                currentPageIndex++;
                getActivityData(currentPageIndex);
        }
    };
    @Override
    protected void initListener() {
        frActivitiesAdapter.setOnItemClickListener(onItemClickListener);
        srl_activities.setOnRefreshListener(onRefreshListener);
        // Keeps load-more from firing on its own when the rows do not fill the screen.
        frActivitiesAdapter.disableLoadMoreIfNotFullPage();
        frActivitiesAdapter.setOnLoadMoreListener(loadMoreListener,rcv_activities);
    }

    @Override
    protected void initData() {
        // endLoad in the callback's onFinish closes this loading state.
        startLoad();
        //获取活动列表
        getActivityData(currentPageIndex);
    }

    private void getActivityData(int pageindex){
        // Asks for 20 rows of the given page for the current user. The handlers below test
        // currentPageIndex at reply time rather than pageindex, so the field must still name the
        // requested page when the reply comes.
        HttpManager.getActivityList(this, UserUtils.getUserid(), "", pageindex, 20, new JsonCallBack<ActivitiesBean>(ActivitiesBean.class) {
            @Override
            public void onFinish() {
                // The loading state and the refresh spinner are ended in the finish hook, not in
                // the success or error handler.
                super.onFinish();
                endLoad();
                if(srl_activities.isRefreshing()){
                    srl_activities.setRefreshing(false);
                }
            }

            @Override
            public void onCallBackSuccess(ActivitiesBean data) {

                Log.d("FingerRingFragment","data:"+data);
                // A missing body or list counts as no data. Page 1 falls back to the empty state,
                // while a later page hides the load-more footer and shows a no-more-data toast.
                if(data==null||data.getData()==null){
                    if(currentPageIndex==1){
                        setLoadEmpty();
                    }else {
                        frActivitiesAdapter.loadMoreEnd(true);
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance,GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                    }

                }else {
                    List<ActivitiesBean.DataBean> mList=data.getData();
                    if(currentPageIndex==1){
                       frActivitiesAdapter.setNewData(mList);
                    }else {
                        frActivitiesAdapter.addData(mList);
                    }
                    // A page shorter than 20 is the last one. With 7 rows load-more ends and its
                    // footer is hidden, while 20 rows leave it on for the next page. An empty list
                    // also lands here and ends load-more.
                    if(mList.size()<20){
                        frActivitiesAdapter.loadMoreEnd(true);
                    }else {
                        frActivitiesAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(GoldfingerApplication.applicationInstance,msg);
                // On page 1 a failure falls back to the empty view. On later pages the page goes
                // back and the footer goes into its failed state, so its retry asks for the same page.
                if(currentPageIndex==1){
                    setLoadEmpty();
                }else {
                    currentPageIndex--;
                    frActivitiesAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void searchClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests started with this fragment, so a reply arriving after destruction does
        // not reach the views.
        HttpManager.removeRequest(this);
    }
}

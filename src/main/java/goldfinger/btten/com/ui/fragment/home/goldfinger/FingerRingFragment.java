/*
 * Shows the user's rings as a vertical list, loaded 20 rows per page from
 * HttpManager.getCircleList, with pull-to-refresh, load-more and a reload when a returned result
 * asks for one. initView creates the list and adapter that initListener then wires, and initData
 * sends the first request. Refresh, load-more and onActivityResult all move the shared
 * currentPageIndex. The callback in getFingerRingData reads it on reply to decide whether rows
 * replace or extend the list. Tapping a row opens FingerPeninActivity with that row's id and a
 * request code.
 */
package goldfinger.btten.com.ui.fragment.home.goldfinger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.AllConstant;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frgoldfinger.FrFingerRingAdapter;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.FingerRingBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

/**
 * 戒指
 */
public class FingerRingFragment extends BaseSupportFragment {


    private RecyclerView rcy_fr_finger_ring;
    private SwipeRefreshLayout srl_fr_finger_ring;
    private FrFingerRingAdapter frFingerRingAdapter;
    /**
     * A value of 1 means the next reply replaces the rows; any higher value means it appends them.
     */
    private int currentPageIndex=1;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_finger_ring;
    }

    @Override
    protected void initView() {
        srl_fr_finger_ring= findView(R.id.srl_fr_finger_ring);
        rcy_fr_finger_ring= findView(R.id.rcy_fr_finger_ring);
        rcy_fr_finger_ring.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        frFingerRingAdapter = new FrFingerRingAdapter(getContext());
        frFingerRingAdapter.bindToRecyclerView(rcy_fr_finger_ring);
        // Shown while the adapter holds no rows, including before the first page arrives.
        frFingerRingAdapter.setEmptyView(View.inflate(getContext(),R.layout.layout_load_empty_view,null));
    }
    BaseQuickAdapter.OnItemClickListener onItemClickListener=new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到单个圈详情
            FingerRingBean.DataBean bean= (FingerRingBean.DataBean) adapter.getData().get(position);
            Bundle bundle=new Bundle();
            // The key says SeletedFingerRingBean but carries only the ring's id; the opened screen
            // has to read that exact key.
            bundle.putInt("SeletedFingerRingBean",bean.getId());
            // Unlike a plain jump, this call passes a request code. onActivityResult below checks
            // only the result code.
            jump(FingerPeninActivity.class,bundle,getActivity(),AllConstant.START_FINGER_PENIN_REQUEST_CODE);
        }
    };
    /**
     * Refresh goes back to page 1, so the success handler replaces the rows rather than appending.
     * A request still out is cancelled first, so its late reply is not taken for page 1.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            HttpManager.removeRequest(FingerRingFragment.this);
            currentPageIndex=1;
            getFingerRingData(currentPageIndex);
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener=new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request, so after page 2 the next load-more asks for page 3.
            // The error handler undoes this step on failure.
            currentPageIndex++;
            getFingerRingData(currentPageIndex);
        }
    };
    @Override
    protected void initListener() {
            frFingerRingAdapter.setOnItemClickListener(onItemClickListener);
            srl_fr_finger_ring.setOnRefreshListener(onRefreshListener);
            // Stops load-more from starting by itself when the rows do not fill the screen.
            frFingerRingAdapter.disableLoadMoreIfNotFullPage();
            frFingerRingAdapter.setOnLoadMoreListener(loadMoreListener,rcy_fr_finger_ring);

    }

    @Override
    protected void initData() {
            startLoad();
        //获取最新戒指
        getFingerRingData(currentPageIndex);
    }

    private void getFingerRingData(int pageindex){
        // Requests 20 rows of the given page for the current user. Replies are judged by
        // currentPageIndex at the moment they arrive, not by pageindex.
        HttpManager.getCircleList(this, UserUtils.getUserid(), "", pageindex, 20, new JsonCallBack<FingerRingBean>(FingerRingBean.class) {
            @Override
            public void onFinish() {
                // The loading state and the refresh spinner are both ended in this finish hook
                // rather than in each handler.
                super.onFinish();
                endLoad();
                if(srl_fr_finger_ring.isRefreshing()){
                    srl_fr_finger_ring.setRefreshing(false);
                }
            }

            @Override
            public void onCallBackSuccess(FingerRingBean data) {
                Log.d("FingerRingFragment","data:"+data);
                // A null body or list is read as no data. The first page shows the empty state; a
                // later page hides the load-more footer and shows a no-more-data toast.
                if(data==null||data.getData()==null){
                        if(currentPageIndex==1){
                            setLoadEmpty();
                        }else {
                            frFingerRingAdapter.loadMoreEnd(true);
                            CommonUtils.showToast(GoldfingerApplication.applicationInstance,GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                        }

                }else {
                    List<FingerRingBean.DataBean> mList=data.getData();
                    if(currentPageIndex==1){
                       frFingerRingAdapter.setNewData(mList);
                    }else {
                        frFingerRingAdapter.addData(mList);
                    }
                    // Fewer than 20 rows marks the last page. For example, 12 rows hide the footer
                    // for good, while a full 20 lets the next scroll ask for another page. An
                    // empty list ends load-more here as well.
                    if(mList.size()<20){
                        frFingerRingAdapter.loadMoreEnd(true);
                    }else {
                        frFingerRingAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(GoldfingerApplication.applicationInstance,msg);
                // A failed first page shows the empty view. A failed later page goes back one page
                // and marks the footer as failed, so its retry asks for the same page.
                if(currentPageIndex==1){
                    setLoadEmpty();
                }else {
                    currentPageIndex--;
                    frFingerRingAdapter.loadMoreFail();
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
        // Drops this fragment's outstanding requests, so no reply reaches the destroyed views.
        HttpManager.removeRequest(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新界面
        if(resultCode== AllConstant.RENOVATE_BROWSE_RECORD){
            // Only the result code is checked, so any result carrying RENOVATE_BROWSE_RECORD
            // reloads from page 1 and replaces the rows. The refresh spinner is not turned on for
            // this reload.
            currentPageIndex=1;
            getFingerRingData(currentPageIndex);
        }
    }
}

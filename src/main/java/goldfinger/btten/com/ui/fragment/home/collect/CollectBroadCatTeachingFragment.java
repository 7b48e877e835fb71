/*
 * Shows the user's saved teaching items in a pull-to-refresh list, where a row tap opens the
 * player, the buy button opens a pay dialog for paid items, and the collect icon removes the item.
 * initView creates the adapter and refresh layout that initListener then wires up, so it has to
 * run first. initData shows the loader and requests the collection. The list callback fills the
 * adapter and clears both the loader and the swipe spinner. A successful delete requests the list
 * again, and onDestroy removes the requests that were started with this fragment.
 */
package goldfinger.btten.com.ui.fragment.home.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.mine.CollectBroadCatTeachingListAdapter;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.httpbean.CollectBroadCatTeachingBean;
import torvivik.btten.com.httpbean.CollectMediaBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;


/**
 * 收藏广播教学
 */
public class CollectBroadCatTeachingFragment extends BaseSupportFragment {

    /**
     * Kept as a field because the list callback's onFinish has to stop its spinner after a pull
     * refresh.
     */
    private SwipeRefreshLayout srl_fr_collect_broadcast_teaching_list;
    private CollectBroadCatTeachingListAdapter collectBroadCatTeachingListAdapter;
    /**
     * Created on the first buy click for a paid item and then reused, so the pay listener is
     * attached only once.
     */
    private PayDialog payDialog;

    @Override
    protected void initView() {
        srl_fr_collect_broadcast_teaching_list = findView(R.id.srl_fr_collect_broadcast_teaching_list);
        RecyclerView rcv_fr_collect_broadcast_teaching_list = findView(R.id.rcv_fr_collect_broadcast_teaching_list);
        rcv_fr_collect_broadcast_teaching_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        collectBroadCatTeachingListAdapter = new CollectBroadCatTeachingListAdapter();
        collectBroadCatTeachingListAdapter.bindToRecyclerView(rcv_fr_collect_broadcast_teaching_list);
        //设置空布局
        collectBroadCatTeachingListAdapter.setEmptyView(View.inflate(getContext(), R.layout.layout_load_empty_view, null));
    }

    @Override
    protected void initListener() {
        collectBroadCatTeachingListAdapter.setOnItemChildClickListener(onItemChildClickListener);
        collectBroadCatTeachingListAdapter.setOnItemClickListener(onItemClickListener);
        srl_fr_collect_broadcast_teaching_list.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        // The loader is shown only on the first load. A pull refresh relies on the swipe spinner,
        // and the callback's onFinish clears both.
        startLoad();
        getMyCollectMedia();
    }

    /**
     * 获取收藏列表
     */
    private void getMyCollectMedia() {
        // Passes 1 as the third argument, while the music list passes 2. The success callback
        // reads only teaching_list from the response.
        HttpManager.getMyCollectMedia(this, UserUtils.getUserid(), 1, collectMediaBeanJsonCallBack);

    }



    /**
     * Shared by the first load, pull refresh and the reload after a delete, so its onFinish must
     * handle both the loader and the spinner.
     */
    JsonCallBack<CollectMediaBean> collectMediaBeanJsonCallBack = new JsonCallBack<CollectMediaBean>(CollectMediaBean.class) {


        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success and error alike, so a failed request still clears the
            // loader and the spinner.
            endLoad();
            if (srl_fr_collect_broadcast_teaching_list.isRefreshing()) {
                srl_fr_collect_broadcast_teaching_list.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(CollectMediaBean collectMediaBean) {
            CommonUtils.showToast(getContext(), collectMediaBean.getInfo());
            // setNewData replaces the whole list. If teaching_list is empty, the empty view set in
            // initView is shown.
            collectBroadCatTeachingListAdapter.setNewData(collectMediaBean.getData().getTeaching_list());
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(getContext(), msg);
        }
    };

    /**
     * Shows the loader itself in onStart, because nothing calls startLoad before a delete request.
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
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(getContext(), responeBean.getInfo());
            // Refetches the list from the server instead of removing the row locally, so the
            // screen matches the stored collection.
            getMyCollectMedia();
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(getContext(), msg);
        }
    };



    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Looks up the tapped row through the adapter data by position, so the item matches
            // what is currently displayed.
            CollectBroadCatTeachingBean item = (CollectBroadCatTeachingBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.btn_ad_collect_teaching_ite_buy:
                    //课程购买
                    if (item.getIs_sample() == 1) {
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance, "\u8be5\u8bfe\u7a0b\u76ee\u524d\u514d\u8d39");
                    } else {
                        if (!UserUtils.isLogin()) {
                            //跳转登录界面
                            jump(LoginActivity.class, getActivity());
                        } else {
                            if (payDialog == null) {
                                payDialog = new PayDialog(getActivity());
                                payDialog.setPayPlicationListener(payPlicationListener);
                            }
                            // Set on every click, so the reused dialog always pays for the row
                            // that was just tapped and not an earlier one.
                            payDialog.setPayNeed(UserUtils.getUserid(), item.getType(), item.getId());
                            // Each period uses its original price when its flag is 0 and its
                            // discount price otherwise. For example, is_year_discount 1 with
                            // is_month_discount 0 shows the discounted year price and the original
                            // month price.
                            payDialog.setShowPrice(
                                    //年
                                    item.getIs_year_discount() == 0 ? item.getOriginal_year_price() : item.getDiscount_year_price(),
                                    //季
                                    item.getIs_season_discount() == 0 ? item.getOriginal_season_price() : item.getDiscount_season_price(),
                                    //月
                                    item.getIs_month_discount() == 0 ? item.getOriginal_month_price() : item.getDiscount_month_price()
                            );
                            payDialog.show();
                        }
                    }
                    break;
                case R.id.iv_ad_collect_teaching_item_collect:
                    // Uses the item's id and type. The list is refreshed only when
                    // deleteCollectCallBack reports success.
                    HttpManager.deleteCollectMedia(CollectBroadCatTeachingFragment.this, UserUtils.getUserid(), item.getId(), item.getType(), deleteCollectCallBack);
                    break;
            }
        }
    };
    /**
     * Maps the dialog's request start and stop onto this fragment's loader. A successful payment
     * opens the payment record screen, and a failure does nothing.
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


    /**
     * Reuses the same request as the first load, and the list callback's onFinish stops the
     * spinner.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getMyCollectMedia();
        }
    };

    /**
     * Passes the row's type, course_id and id to the player, with id sent as the chapter id.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CollectBroadCatTeachingBean dataBean = (CollectBroadCatTeachingBean) adapter.getData().get(position);
            //跳转播放界面
            Bundle bundle = new Bundle();
            bundle.putInt("START_MEDIAPLAY_COURSE_TYPE", dataBean.getType());
            bundle.putInt("START_MEDIAPLAY_COURSE_ID", dataBean.getCourse_id());
            bundle.putInt("START_MEDIAPLAY_CHAPTER_ID", dataBean.getId());
            jump(MediaPlayActivity.class, bundle, false);

        }
    };

    /**
     * Left empty, so a search click does nothing on this screen.
     */
    @Override
    public void searchClick() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collect_broadcast_teaching;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list and delete requests were started with this fragment passed in, and this call
        // removes requests for it when the fragment is destroyed.
        HttpManager.removeRequest(this);
    }
}

/*
 * Shows a pull-to-refresh, paged list of nearby stores. Pages of 20 are requested through
 * HttpManager with the stored coordinates and an optional search keyword. currentPageIndex is
 * shared by every path: refresh and keyboard search reset it to 1, load-more raises it, and the
 * single response callback reads it to decide between replacing and appending rows, lowering it
 * again when a later page fails. initData registers for EventBus and loads page 1, and a
 * ParcelBean event reloads page 1 only while the fragment is visible and its list is empty.
 * onDestroy undoes the registration and calls HttpManager.removeRequest with the fragment it
 * passed to every request.
 */
package goldfinger.btten.com.ui.fragment.home.parcel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frparcel.ParcelListAdapter;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ParcelBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParcelListShowFragment extends BaseSupportFragment implements TextView.OnEditorActionListener {

    private ParcelListAdapter parcelListAdapter;
    private SwipeRefreshLayout srl_parcel_list;
    /**
     * This is the 1-based page most recently requested. It must be set before getNearbyShop,
     * because the callback only reads it when the response arrives.
     */
    private int currentPageIndex = 1;
    /**
     * It is null until the first search and is then sent with every later request, so refresh and
     * load-more keep the same filter.
     */
    private String currentKeyword;
    private EditText mEtSearchView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_parcel_listshow;
    }

    @Override
    protected void initView() {
        srl_parcel_list = findView(R.id.srl_parcel_list);
        RecyclerView rcv_parcel_list = findView(R.id.rcv_parcel_list);
        rcv_parcel_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        parcelListAdapter = new ParcelListAdapter(getContext());
        parcelListAdapter.bindToRecyclerView(rcv_parcel_list);
        parcelListAdapter.setEmptyView(View.inflate(getContext(), R.layout.layout_load_empty_view, null));
        parcelListAdapter.disableLoadMoreIfNotFullPage();
        parcelListAdapter.setOnLoadMoreListener(loadMoreListener, rcv_parcel_list);
        mEtSearchView = findView(R.id.et_fr_parcel_search);
    }

    @Override
    protected void initListener() {
        //列表点击事件
        parcelListAdapter.setOnItemClickListener(onItemClickListener);
        srl_parcel_list.setOnRefreshListener(onRefreshListener);
        mEtSearchView.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        // Registering before the first request means a ParcelBean event posted during that load is
        // not missed.
        EventBus.getDefault().register(this);
        startLoad();
        getNearbyShop(currentPageIndex);
    }

    @Override
    public void searchClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.removeRequest(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoordinateChanged(ParcelBean event) {
        // The event's contents are unused. It only retries page 1 when nothing has loaded, so a
        // list the user is paging through is never reset by it.
        if (isSupportVisible() && parcelListAdapter.getData().size() == 0) {
            currentPageIndex = 1;
            getNearbyShop(currentPageIndex);
        }
    }

    private void getNearbyShop(int currentIndex) {
        // Coordinates are read on every call, so each page uses whatever location is stored at
        // that moment.
        String lat = LocationUtils.getLatitude();
        String lng = LocationUtils.getLongitude();
        // Longitude is passed before latitude, and 20 is the page size that onCallBackSuccess
        // compares against.
        HttpManager.getNearbyShopList(this, UserUtils.getUserid(), lng, lat, 0, currentIndex, 20, currentKeyword, getNearbyShopjsonCallBack);
    }

    //附近门店网络请求回调
    JsonCallBack<ParcelBean> getNearbyShopjsonCallBack = new JsonCallBack<ParcelBean>(ParcelBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            // This also stops the spinner that onEditorAction turns on, and endLoad pairs with the
            // startLoad in initData.
            if (srl_parcel_list.isRefreshing()) {
                srl_parcel_list.setRefreshing(false);
            }
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ParcelBean parcelBean) {
            List<ParcelBean.DataBean.StoreListBean> storeList = parcelBean.getData().getStore_list();
            if (storeList != null) {
                // Page 1 replaces the rows, for example after a refresh, while page 3 appends to
                // the rows already shown.
                if (currentPageIndex == 1) {
                    parcelListAdapter.setNewData(storeList);
                } else {
                    parcelListAdapter.addData(storeList);
                }
                //判断是否还有更多数据
                if (storeList.size() < 20) {
                    // A short page, for example 12 rows, is taken as the last. A full page of 20
                    // keeps load-more on even if nothing follows, and the next request then
                    // returns a short or null list.
                    parcelListAdapter.loadMoreEnd(true);
                } else {
                    parcelListAdapter.loadMoreComplete();
                }
            } else {
                // Unlike the error path, a null list on a later page keeps the raised index, and
                // load-more ends so that page is not requested again.
                if (currentPageIndex == 1) {
                    //第一页没有数据，重置数据
                    parcelListAdapter.setNewData(null);
                } else {
                    //没有更多数据
                    parcelListAdapter.loadMoreEnd(true);
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance,
                            GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                }
            }
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
            // If page 1 fails, the list is cleared so the empty view shows. If a later page fails,
            // the loaded rows stay, the page goes back and the load-more footer reports the
            // failure, so its retry asks for the same page.
            if (currentPageIndex == 1) {
                setLoadEmpty();
                parcelListAdapter.setNewData(null);
            } else {
                currentPageIndex--;
                parcelListAdapter.loadMoreFail();
            }
        }
    };

    //刷新事件
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A request still out is cancelled, so its late response is not judged by the new
            // index. Resetting to 1 makes the response replace the list instead of appending to it.
            HttpManager.removeRequest(ParcelListShowFragment.this);
            currentPageIndex = 1;
            getNearbyShop(currentPageIndex);
        }
    };

    //加载更多事件
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            currentPageIndex++;
            getNearbyShop(currentPageIndex);
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's data, and the cast holds because the callback only
            // puts store beans into it.
            ParcelBean.DataBean.StoreListBean storeListBean = (ParcelBean.DataBean.StoreListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("store_id", storeListBean.getId());//店铺id
            jump(ShopInfoActivity.class, bundle, getActivity());
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled here, and returning false for other actions
        // leaves their default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            currentKeyword = mEtSearchView.getText().toString();
            InputMethodManager imm = (InputMethodManager) mEtSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEtSearchView.getWindowToken(), 0);
            }
            // onRefresh is called directly, which does not show the spinner, so it is turned on
            // here and cleared in onFinish.
            srl_parcel_list.setRefreshing(true);
            onRefreshListener.onRefresh();
            return true;
        }
        return false;
    }
}

/*
 * Lists nearby stores of one dealer in pages of ten, sorted from the device's current location.
 * The dealer id comes from the "START_SHOPLIST_ACKEY" extra that ShopInfoActivity sets.
 * currentPageIndex is shared by refresh, load-more and the callback: refresh resets it to 1,
 * load-more increments it before requesting, and a failed later page decrements it. The callback
 * reads the field's value when the response arrives to decide whether to replace or append.
 * Tapping a store opens its info screen and finishes this list.
 */
package goldfinger.btten.com.ui.activity.shop;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frparcel.ParcelListAdapter;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ParcelBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

/**
 *   商店列表
 */
public class ShopListActivity extends ToolBarActivity {
    private SwipeRefreshLayout srl_shop_list;
    /**
     * Page numbers are 1-based. The value 1 is what makes the callback replace the list instead of
     * appending.
     */
    private int currentPageIndex = 1;
    private int dealer_id;
    private ParcelListAdapter parcelListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.shop_list));
        setRightDontShow();
        RecyclerView rcv_shop_list = findView(R.id.rcv_shop_list);
        srl_shop_list = findView(R.id.srl_shop_list);
        rcv_shop_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        parcelListAdapter = new ParcelListAdapter(this);
        parcelListAdapter.bindToRecyclerView(rcv_shop_list);
        parcelListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));
        // Stops load-more from firing when the first items do not fill the screen.
        parcelListAdapter.disableLoadMoreIfNotFullPage();
        parcelListAdapter.setOnLoadMoreListener(loadMoreListener, rcv_shop_list);
    }

    @Override
    protected void initListener() {
        parcelListAdapter.setOnItemClickListener(onItemClickListener);
        srl_shop_list.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0. When there are no extras at all, dealer_id keeps its
            // default of 0.
            dealer_id = extras.getInt("START_SHOPLIST_ACKEY");
        }
        startLoad();
        getNearbyShop(currentPageIndex);
    }

    private void getNearbyShop(int currentPageIndex) {
        String lat = LocationUtils.getLatitude();
        String lng = LocationUtils.getLongitude();
        // Without a latitude no request is sent. The list is emptied, the refresh spinner
        // stopped and the loading ended.
        if (TextUtils.isEmpty(lat)) {
            parcelListAdapter.setNewData(null);
            if (srl_shop_list.isRefreshing())
                srl_shop_list.setRefreshing(false);
            endLoad();
            return;
        }
        // The page size of 10 has to match the size check in the success callback, or paging ends
        // too early or never ends.
        HttpManager.getNearbyShopList(this, UserUtils.getUserid(), lng, lat,
                dealer_id,
                currentPageIndex, 10, null, getNearbyShopjsonCallBack);
    }


    JsonCallBack<ParcelBean> getNearbyShopjsonCallBack = new JsonCallBack<ParcelBean>(ParcelBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            if (srl_shop_list.isRefreshing())
                srl_shop_list.setRefreshing(false);
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ParcelBean bean) {
            List<ParcelBean.DataBean.StoreListBean> store_list = bean.getData().getStore_list();
            // A non-null list replaces the data on page 1 and is appended on later pages. Then a
            // page of 7 items ends load-more, while a full page of 10 marks it complete so the
            // next scroll can request another page.
            if (store_list != null) {
                if (currentPageIndex == 1) {
                    parcelListAdapter.setNewData(store_list);
                } else {
                    parcelListAdapter.addData(store_list);
                }
                // 如果不够一页就隐藏加载更多
                if (store_list.size() < 10)
                    parcelListAdapter.loadMoreEnd(true);
                else
                    parcelListAdapter.loadMoreComplete();
            } else {
                // 如果是第一页没数据
                if (currentPageIndex == 1)
                    parcelListAdapter.setNewData(null);
                else {
                    // 更多没有数据
                    parcelListAdapter.loadMoreEnd(true);
                    // This toast appears only when a later page comes back with no list. An empty
                    // first page shows the empty view instead.
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance,
                            GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                }
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, message);
            // A failed first page shows the empty state. A failed later page takes its index back
            // and lets the adapter offer a retry of the same page.
            if (currentPageIndex == 1) {
                setLoadEmpty();
                parcelListAdapter.setNewData(null);
            } else {
                currentPageIndex--;
                parcelListAdapter.loadMoreFail();
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A later page still on its way is cancelled, so its answer is not taken for page 1.
            HttpManager.removeRequest(ShopListActivity.this);
            currentPageIndex = 1;
            getNearbyShop(currentPageIndex);
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Pre-increment: after page 1 has loaded, the first load-more requests page 2, and the
            // field already holds 2 when the callback runs.
            getNearbyShop(++currentPageIndex);
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter holds StoreListBean items, and the position indexes its data list
            // directly.
            ParcelBean.DataBean.StoreListBean storeListBean = (ParcelBean.DataBean.StoreListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("store_id", storeListBean.getId());
            jump(ShopInfoActivity.class, bundle, false);
            // Finishing takes the list off the back stack, so the opened info screen replaces it.
            finish();
        }
    };


    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

    }
}

/*
 * Runs a paged search limited to one result type, starting from the type and text passed in by the
 * caller. initData reads both values and puts the text in the search box. Submitting a search
 * resets the page to 1, and the load-more listener asks for the next page with the last searched
 * text. The callback reads currentPageIndex at response time to decide whether to replace or
 * append. A page holds 10 rows, and a shorter page ends loading. A failed later page rolls the
 * index back so the same page can be retried. Row taps route by the screen's search type, not by
 * each row's own type.
 */
package goldfinger.btten.com.ui.activity.homesearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.search.HomeSearchDataListAdapter;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.base.ActivitySupport;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.HomeSearchDataBean;
import torvivik.btten.com.httpbean.HomeSearchMoreDataBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

public class HomeSearchMoreActivity extends ActivitySupport {

    private SearchInputView mSiv_achomesearch_searchbox;

    private TextView mTv_search_cancle;
    private ImageView iv_search_tips;
    private View iv_search_tips_search_empty;
    private HomeSearchDataListAdapter homeSearchDataListAdapter;
    private String currentSearchText;

    SearchInputView.SearchInputBoxListener searchInputBoxListener = new SearchInputView.SearchInputBoxListener() {
        @Override
        public void onSearchInputSuccess(String text) {
            HttpManager.removeRequest(HomeSearchMoreActivity.this);
            // Page 1 tells the callback to replace the list rather than append to it, and an empty
            // answer shows the empty-result image.
            currentPageIndex = 1;
            getSearchData(text, searchType, currentPageIndex);
        }

        @Override
        public void onSearchInputClear() {
            homeSearchDataListAdapter.setNewData(null);
            setPleaseSearchTips();
            HttpManager.removeRequest(HomeSearchMoreActivity.this);
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The pre-increment asks for the page after the last one loaded; after page 1 this
            // sends page 2. It reuses the last searched text.
            getSearchData(currentSearchText, searchType, ++currentPageIndex);
        }
    };
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens another instance of this same screen for the row's type and the current text.
            if (view.getId() == R.id.rl_search_data_item_title) {
                HomeSearchDataBean.DataBean.SearchDataBean searchDataBean = (HomeSearchDataBean.DataBean.SearchDataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("START_SEARCH_MORE_TYPE", searchDataBean.getType());
                bundle.putString("START_SEARCH_MORE_TEXT", currentSearchText);
                jump(HomeSearchMoreActivity.class, bundle, false);
            } else if (view.getId() == R.id.rl_search_data_item_content) {
                HomeSearchDataBean.DataBean.SearchDataBean searchDataBean = (HomeSearchDataBean.DataBean.SearchDataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The switch uses the screen-wide searchType, so every row on this screen opens
                // the same kind of detail screen.
                switch (searchType) {
                    case 1:
                    case 2:
                    case 3:
                        bundle.putInt("START_MEDIAPLAY_COURSE_TYPE", searchDataBean.getCourse_type());
                        bundle.putInt("START_MEDIAPLAY_COURSE_ID", searchDataBean.getCourse_id());
                        bundle.putInt("START_MEDIAPLAY_CHAPTER_ID", searchDataBean.getId());
                        jump(MediaPlayActivity.class, bundle, false);
                        break;
                    case 4:
                        bundle.putInt("SeletedFingerRingBean", searchDataBean.getId());
                        jump(FingerPeninActivity.class, bundle, false);
                        break;
                    case 5:
                        bundle.putInt("START_ACTIVITY_DETAIL_IDKEY", searchDataBean.getId());
                        jump(CampaignInfoActivity.class, bundle, false);
                        break;
                    case 6:
                        bundle.putInt("ProductRingDataBean", searchDataBean.getId());
                        jump(ProductInfoActivity.class, bundle, false);
                        break;
                }
            }
        }
    };
    JsonCallBack<HomeSearchMoreDataBean> homeSearchMoreDataBeanJsonCallBack = new JsonCallBack<HomeSearchMoreDataBean>(HomeSearchMoreDataBean.class) {
        @Override
        public void onCallBackSuccess(HomeSearchMoreDataBean homeSearchMoreDataBean) {
            List<HomeSearchDataBean.DataBean.SearchDataBean> searchDataBeanList = homeSearchMoreDataBean.getData();
            // Example: page 1 returns 10 rows, so the list is replaced and loadMoreComplete lets
            // scrolling ask for page 2. If page 2 then returns 4 rows, they are appended and
            // loadMoreEnd stops further loading.
            if (searchDataBeanList.size() != 0) {
                if (currentPageIndex == 1) {
                    homeSearchDataListAdapter.setDatas(searchDataBeanList, currentSearchText);
                } else {
                    homeSearchDataListAdapter.addDatas(searchDataBeanList, currentSearchText);
                }
                // 10 is the page size sent in getSearchMore. A shorter page means no page follows
                // it.
                if (searchDataBeanList.size() < 10) {
                    homeSearchDataListAdapter.loadMoreEnd(true);
                } else {
                    homeSearchDataListAdapter.loadMoreComplete();
                }
                setSearchSuccess();
            } else {
                // An empty first page means no match at all. An empty later page means the earlier
                // pages already held every row, so loading ends with a toast.
                if (currentPageIndex == 1) {
                    setSearchEmptyTips();
                    homeSearchDataListAdapter.setDatas(null, currentSearchText);
                } else {
                    homeSearchDataListAdapter.loadMoreEnd(true);
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance, GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                }
            }
        }

        @Override
        public void onCallBackError(String errMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errMsg);
            // A failure on page 1 empties the screen. A later page keeps what is loaded, takes its
            // index back and marks load-more as failed so the same page can be retried.
            if (currentPageIndex == 1) {
                setSearchEmptyTips();
                homeSearchDataListAdapter.setNewData(null);
            } else {
                currentPageIndex--;
                homeSearchDataListAdapter.loadMoreFail();
            }
        }
    };
    /**
     * Read once from the extras. It stays 0 when there are no extras or no key, and 0 matches no
     * branch in the detail switch.
     */
    private int searchType;
    /**
     * The 1-based page of the request in flight. The submit listener, the load-more listener and
     * the callback all share it, so it must equal the page the callback is answering.
     */
    private int currentPageIndex;

    @Override
    protected void initView() {
        iv_search_tips_search_empty = findViewById(R.id.iv_search_tips_search_empty);
        iv_search_tips = findViewById(R.id.iv_search_tips_pleass_search);
        mSiv_achomesearch_searchbox = findViewById(R.id.siv_achomesearch_searchbox);
        mTv_search_cancle = findViewById(R.id.tv_search_cancle);
        RecyclerView rcv_search_data_list = findViewById(R.id.rcv_search_data_list);

        rcv_search_data_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeSearchDataListAdapter = new HomeSearchDataListAdapter();
        homeSearchDataListAdapter.bindToRecyclerView(rcv_search_data_list);
        // Rows here are all of one type, so per-type headings are turned off.
        homeSearchDataListAdapter.setNeedTypeTitle(false);
        // Keeps load-more from firing while the loaded rows do not fill the screen.
        homeSearchDataListAdapter.disableLoadMoreIfNotFullPage();
        homeSearchDataListAdapter.setOnLoadMoreListener(loadMoreListener, rcv_search_data_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSiv_achomesearch_searchbox.showSoftInputFromWindow();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_search;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mSiv_achomesearch_searchbox.hideSoftInputFromWindow();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initListener() {
        mSiv_achomesearch_searchbox.setSearchInputBoxListener(searchInputBoxListener);
        mTv_search_cancle.setOnClickListener(this);
        homeSearchDataListAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void initData() {
        // Without extras, the box stays empty and searchType remains 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String searchMoreText = bundle.getString("START_SEARCH_MORE_TEXT");
            searchType = bundle.getInt("START_SEARCH_MORE_TYPE");
            mSiv_achomesearch_searchbox.setInputtext(searchMoreText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancle:
                finish();
                break;
        }
    }

    private void getSearchData(String searchtext, int searchType, int currentIndex) {
        currentSearchText = searchtext;
        // The page size of 10 here must match the size check in the success callback.
        HttpManager.getSearchMore(this, UserUtils.getUserid(), currentIndex, 10, searchtext, searchType, homeSearchMoreDataBeanJsonCallBack);
    }

    private void setPleaseSearchTips() {
        iv_search_tips_search_empty.setVisibility(View.GONE);
        iv_search_tips.setVisibility(View.VISIBLE);
    }

    private void setSearchEmptyTips() {
        iv_search_tips_search_empty.setVisibility(View.VISIBLE);
        iv_search_tips.setVisibility(View.GONE);
    }

    private void setSearchSuccess() {
        iv_search_tips_search_empty.setVisibility(View.GONE);
        iv_search_tips.setVisibility(View.GONE);
    }
}

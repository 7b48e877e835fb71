/*
 * Runs a one-off keyword search and shows the results of all categories in one list. A submitted
 * search drops pending requests tied to this activity. getSearchData records the text and sends
 * the request, and the callback merges six category lists into one. Clearing the box empties the
 * list and brings back the prompt. Each response picks one of three tip states: the prompt, the
 * empty-result image, or neither. A tap on a row's title opens HomeSearchMoreActivity for that
 * row's type. A tap on its content opens a detail screen chosen by the row's type.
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
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends ActivitySupport {

    private SearchInputView mSiv_achomesearch_searchbox;

    private TextView mTv_search_cancle;
    private ImageView iv_search_tips;
    private View iv_search_tips_search_empty;
    private HomeSearchDataListAdapter homeSearchDataListAdapter;
    /**
     * The last text sent. It is handed to the adapter with each result set and passed on to the
     * "more" screen.
     */
    private String currentSearchText;
    SearchInputView.SearchInputBoxListener searchInputBoxListener = new SearchInputView.SearchInputBoxListener() {
        @Override
        public void onSearchInputSuccess(String text) {
            // Drops requests still registered under this activity before sending the new one, so
            // an earlier search's response is not handled after a newer one is sent.
            HttpManager.removeRequest(HomeSearchActivity.this);
            getSearchData(text);
        }

        @Override
        public void onSearchInputClear() {
            // Passing null empties the list. The prompt is shown again, and any search still in
            // flight is dropped.
            homeSearchDataListAdapter.setNewData(null);
            setPleaseSearchTips();
            HttpManager.removeRequest(HomeSearchActivity.this);
        }
    };
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Title row: opens the paged screen for this row's type, searching the same text.
            if (view.getId() == R.id.rl_search_data_item_title) {
                HomeSearchDataBean.DataBean.SearchDataBean searchDataBean = (HomeSearchDataBean.DataBean.SearchDataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("START_SEARCH_MORE_TYPE", searchDataBean.getType());
                bundle.putString("START_SEARCH_MORE_TEXT", currentSearchText);
                jump(HomeSearchMoreActivity.class, bundle, false);
            } else if (view.getId() == R.id.rl_search_data_item_content) {
                HomeSearchDataBean.DataBean.SearchDataBean searchDataBean = (HomeSearchDataBean.DataBean.SearchDataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // Types 1 to 3 share the media player. For example, a row of type 2 sends its
                // course type, its course id and its own id as the chapter id. Types 4, 5 and 6
                // each pass only the row id under their own key. Any other type does nothing.
                switch (searchDataBean.getType()) {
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
    JsonCallBack<HomeSearchDataBean> homeSearchDataBeanJsonCallBack = new JsonCallBack<HomeSearchDataBean>(HomeSearchDataBean.class) {
        @Override
        public void onCallBackSuccess(HomeSearchDataBean homeSearchDataBean) {
            // Passes the data part straight through. handleSearchData dereferences it and each of
            // its six lists, so none of them may be null.
            handleSearchData(homeSearchDataBean.getData());
        }

        @Override
        public void onCallBackError(String errMsg) {
            // Uses the application instance as the context for the toast. The list is then cleared
            // and the empty-result image is shown.
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errMsg);
            homeSearchDataListAdapter.setNewData(null);
            setSearchEmptyTips();
        }
    };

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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard again on every resume, including a return from a detail screen.
        mSiv_achomesearch_searchbox.showSoftInputFromWindow();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_search;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The check is on the key code only, so both the key-down and the key-up of Enter are
        // consumed here. They hide the keyboard and never reach the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mSiv_achomesearch_searchbox.hideSoftInputFromWindow();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initListener() {
        mSiv_achomesearch_searchbox.setSearchInputBoxListener(searchInputBoxListener);
        // This activity's onClick acts only on the cancel button, which finishes the screen.
        mTv_search_cancle.setOnClickListener(this);
        homeSearchDataListAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void initData() {
        // The screen opens in the prompt state, before any search has run.
        setPleaseSearchTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancle:
                finish();
                break;
        }
    }

    private void getSearchData(String searchtext) {
        currentSearchText = searchtext;
        HttpManager.getSearch(this, UserUtils.getUserid(), searchtext, homeSearchDataBeanJsonCallBack);
    }

    /**
     * The list order follows the fixed merge order (activities, circles, extended, products,
     * system, teaching), not the type numbers. When all six lists are empty, the empty-result
     * image is shown. The empty list is still handed to the adapter, so older results are
     * replaced.
     */
    private void handleSearchData(HomeSearchDataBean.DataBean data) {
        List<HomeSearchDataBean.DataBean.SearchDataBean> dataBeanList = new ArrayList<>();
        dataBeanList.addAll(data.getActivity_list());
        dataBeanList.addAll(data.getCircle_list());
        dataBeanList.addAll(data.getExtended_chapter());
        dataBeanList.addAll(data.getProduct_list());
        dataBeanList.addAll(data.getSystem_chapter());
        dataBeanList.addAll(data.getTeaching_chapter());
        if (dataBeanList.size() == 0) {
            setSearchEmptyTips();
        } else {
            setSearchSuccess();
        }
        homeSearchDataListAdapter.setDatas(dataBeanList, currentSearchText);
    }

    /**
     * Three tip states: prompt only, empty-result only, or neither when results show.
     */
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

/*
 * Shows the user's saved music chapters in a pull-to-refresh list. A row tap opens the player, and
 * a tap on any registered child view removes that chapter from the collection. initView must run
 * before initListener because the listeners attach to the adapter and refresh layout it creates.
 * initData shows the loader and requests the collection, and the list callback fills the adapter
 * and clears the loader and spinner. After a successful delete, initData runs again to reload the
 * list.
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
import goldfinger.btten.com.engine.adapter.mine.CollectMusicListAdapter;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.CollectMediaBean;
import torvivik.btten.com.httpbean.CollectMusicBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;


/**
 * 音乐收藏列表
 */
public class CollectMusicFragment extends BaseSupportFragment {

    /**
     * Kept as a field so the list callback's onFinish can stop the spinner after a pull refresh.
     */
    private SwipeRefreshLayout srl_fr_collect_music;
    private CollectMusicListAdapter collectMusicListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collect_music;
    }

    @Override
    protected void initView() {
        srl_fr_collect_music = findView(R.id.srl_fr_collect_music);
        RecyclerView rcv_fr_collect_music_list = findView(R.id.rcv_fr_collect_music_list);
        rcv_fr_collect_music_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        collectMusicListAdapter = new CollectMusicListAdapter();
        collectMusicListAdapter.bindToRecyclerView(rcv_fr_collect_music_list);
        //设置空布局
        collectMusicListAdapter.setEmptyView(View.inflate(getContext(), R.layout.layout_load_empty_view, null));
    }

    @Override
    protected void initListener() {
        collectMusicListAdapter.setOnItemChildClickListener(onItemChildClickListener);
        collectMusicListAdapter.setOnItemClickListener(onItemClickListener);
        srl_fr_collect_music.setOnRefreshListener(onRefreshListener);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getMyCollectMedia();
        }
    };

    @Override
    protected void initData() {
        startLoad();
        getMyCollectMedia();
    }

    /**
     * 获取我的收藏
     */
    private void getMyCollectMedia() {
        // Passes 2 here, while the teaching list passes 1. The success callback reads chapter_list
        // from the response.
        HttpManager.getMyCollectMedia(this, UserUtils.getUserid(), 2, collectMediaBeanJsonCallBack);

    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Sends id as the chapter id and course_id as the course id, the same keys the
            // teaching list uses.
            CollectMusicBean item = (CollectMusicBean) adapter.getData().get(position);
            //跳转播放
            Bundle bundle = new Bundle();
            bundle.putInt("START_MEDIAPLAY_COURSE_TYPE", item.getType());
            bundle.putInt("START_MEDIAPLAY_COURSE_ID", item.getCourse_id());
            bundle.putInt("START_MEDIAPLAY_CHAPTER_ID", item.getId());
            jump(MediaPlayActivity.class, bundle, false);
        }
    };

    /**
     * 列表适配器的子控件点击事件
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Nothing checks the view id, so any child view the adapter registers for clicks
            // triggers a removal.
            CollectMusicBean item = (CollectMusicBean) adapter.getData().get(position);
            //取消收藏
            HttpManager.deleteCollectMedia(CollectMusicFragment.this, UserUtils.getUserid(), item.getId(), item.getType(), deleteCollectCallBack);
        }
    };

    /**
     * Serves the first load, pull refresh and the reload after a delete.
     */
    JsonCallBack<CollectMediaBean> collectMediaBeanJsonCallBack = new JsonCallBack<CollectMediaBean>(CollectMediaBean.class) {


        @Override
        public void onFinish() {
            super.onFinish();
            // Runs on success and error alike, so the loader and spinner never stay visible after
            // a request ends.
            endLoad();
            if (srl_fr_collect_music.isRefreshing()) {
                srl_fr_collect_music.setRefreshing(false);

            }
        }

        @Override
        public void onCallBackSuccess(CollectMediaBean collectMediaBean) {
            // Unlike the teaching list, this shows no toast on success and just replaces the rows.
            // An empty chapter_list shows the empty view.
            collectMusicListAdapter.setNewData(collectMediaBean.getData().getChapter_list());
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(getContext(), msg);

        }
    };

    /**
     * Shows the loader in onStart, since the child click calls no startLoad before sending the
     * delete.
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
            // Calls initData rather than only the request, so the reload shows the loader again
            // while the list is fetched.
            initData();
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(getContext(), msg);
        }
    };

    @Override
    public void searchClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the requests that were started with this fragment passed in, once the fragment
        // is destroyed.
        HttpManager.removeRequest(this);
    }
}

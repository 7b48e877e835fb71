/*
 * Shows one chapter's media play list, fetched from the server using the course type, course id
 * and chapter id taken from the intent extras. A successful response fills the chapter name,
 * author and collect icon and replaces the adapter's list, and pull-to-refresh sends the same
 * request again. The collect icon's selected state tracks the collect status: tapping it sends an
 * add or delete request, and the icon flips only when that request succeeds. Video players in the
 * list are released when their row scrolls away, unless the current player is full screen. All
 * players are released on pause, and on destroy the stored play speed is reset and the audio
 * player is released.
 */
package goldfinger.btten.com.ui.activity.midea;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.media.MediaPlayListAdapter;
import goldfinger.btten.com.ui.activity.midea.moreset.MoreSeetingPop;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.MediaPlayListBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.CustomExoMP3Player;
import torvivik.btten.com.mediaplayer.jzvd.JZMediaManager;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.MoreSeetingConstant;
import torvivik.btten.com.mediaplayer.jzvd.Jzvd;
import torvivik.btten.com.mediaplayer.jzvd.JzvdMgr;

public class MediaPlayActivity extends ToolBarActivity {
    private TextView mTv_media_play_media_name;
    private TextView mTv_media_play_media_player;//作者
    private ImageView iv_media_play_media_collect;
    private MoreSeetingPop moreSeetingPop;
    /**
     * course_type, course_id and chapter_id are read once in initData and reused by every list and
     * collect request; without extras they stay 0 and no request is sent.
     */
    private int course_type;
    private int course_id;
    private int chapter_id;
    private SwipeRefreshLayout srl_media_play_media;
    private MediaPlayListAdapter mediaPlayListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_media_play;
    }

    View.OnClickListener onCollectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an empty list there is nothing to collect, so a toast is shown and no request
            // is sent.
            if (mediaPlayListAdapter.getData().size() == 0) {
                CommonUtils.showToast(GoldfingerApplication.applicationInstance, "暂无相关数据");
                return;
            }
            // An unselected icon means not collected, so a tap adds it; a selected icon sends the
            // delete request. The icon changes only in the success callbacks, so a failed request
            // leaves it as it was.
            if (!v.isSelected()) {
//            收藏
                HttpManager.addCollectMedia(this, UserUtils.getUserid(), String.valueOf(chapter_id), course_type, addCollectMediaCallBack);
            } else {
//            取消收藏
                HttpManager.deleteCollectMedia(this, UserUtils.getUserid(), chapter_id, course_type, deleteCollectMediaCallBack);
            }
        }
    };
    /**
     * A refresh reruns the full list request, and the list callback's onFinish stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getMediaPlayList();
        }
    };


    @Override
    protected void iv_toolbar_searchClick() {
        // The popup is built on first use, anchored to the toolbar title, and reused on later taps
        // of the more icon set in initView.
        if (moreSeetingPop == null) {
            moreSeetingPop = new MoreSeetingPop(this, findViewById(R.id.rl_toolbar_title));
        }
        moreSeetingPop.showPop();
    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void initView() {
        setRightImgResource(R.mipmap.icon_more);
        mTv_media_play_media_name = findViewById(R.id.tv_media_play_media_name);
        mTv_media_play_media_player = findViewById(R.id.tv_media_play_media_player);
        iv_media_play_media_collect = findViewById(R.id.iv_media_play_media_collect);
        srl_media_play_media = findViewById(R.id.srl_media_play_media);
        RecyclerView rcv_media_play_media = findViewById(R.id.rcv_media_play_media);
        rcv_media_play_media.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mediaPlayListAdapter = new MediaPlayListAdapter();
        mediaPlayListAdapter.bindToRecyclerView(rcv_media_play_media);
        // This view is shown whenever the adapter's list is empty, including after a response with
        // an empty play list.
        mediaPlayListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));
        rcv_media_play_media.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When a row leaves the window and its player holds the URL that is currently playing,
            // every video is released so sound does not continue from a row that can no longer be
            // seen. Full screen is excluded because that player is still on screen after its row
            // scrolls away.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jps_item_video_play);
                if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        iv_media_play_media_collect.setOnClickListener(onCollectClick);
        srl_media_play_media.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing loads and no title is set.
        if (bundle != null) {
            course_type = bundle.getInt("START_MEDIAPLAY_COURSE_TYPE");
            course_id = bundle.getInt("START_MEDIAPLAY_COURSE_ID");
            chapter_id = bundle.getInt("START_MEDIAPLAY_CHAPTER_ID");

            // Type 1 and type 2 each get their own title, and any other value, including 0, gets
            // the third.
            setToolTitle(course_type == 1 ? "体系课程" : course_type == 2 ? "拓展课程" : "直播教学");

            // The list callback has no onStart, so the loading indicator is started here for the
            // first load only, and its onFinish ends it.
            startLoad();
            getMediaPlayList();

        }
    }


    private void getMediaPlayList() {
        HttpManager.getMediaPlayList(this, UserUtils.getUserid(), course_type, course_id, chapter_id, mediaPlayListBeanJsonCallBack);
    }

    /**
     * This callback serves both the first load and every refresh, so its onFinish clears the
     * spinner and the loading state for either path.
     */
    JsonCallBack<MediaPlayListBean> mediaPlayListBeanJsonCallBack = new JsonCallBack<MediaPlayListBean>(MediaPlayListBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            if (srl_media_play_media.isRefreshing()) {
                srl_media_play_media.setRefreshing(false);
            }
            endLoad();
        }

        @Override
        public void onCallBackSuccess(MediaPlayListBean mediaPlayListBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, mediaPlayListBean.getInfo());


            MediaPlayListBean.DataBean data = mediaPlayListBean.getData();
            mTv_media_play_media_name.setText(data.getChapter_name());
            mTv_media_play_media_player.setText(data.getAuthor());
            // An is_collect value of 1 marks the icon selected; any other value leaves it
            // unselected.
            iv_media_play_media_collect.setSelected(data.getIs_collect() == 1 ? true : false);


            // setNewData replaces the whole list rather than appending, so a refresh never
            // duplicates rows.
            mediaPlayListAdapter.setNewData(data.getPlay_list());

        }

        @Override
        public void onCallBackError(String responeReturnMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, responeReturnMsg);
        }
    };
    /**
     * The loading indicator covers the whole request, from onStart until onFinish, which runs
     * after both success and error.
     */
    JsonCallBack<ResponeBean> addCollectMediaCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, responeBean.getInfo());
            iv_media_play_media_collect.setSelected(true);
        }

        @Override
        public void onCallBackError(String responeReturnMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, responeReturnMsg);

        }
    };
    /**
     * This mirrors the add callback, except that success unselects the icon.
     */
    JsonCallBack<ResponeBean> deleteCollectMediaCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, responeBean.getInfo());
            iv_media_play_media_collect.setSelected(false);
        }

        @Override
        public void onCallBackError(String responeReturnMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, responeReturnMsg);

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键退出全屏
            if (!Jzvd.backPress()) {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen is no longer in the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
//        第一次进去选择默认的速度
        SPUtils.put(this, "MOESEETING_PLAYSPEED", MoreSeetingConstant.MOESEETING_PLAYSPEED_YI);
        // The player speed is set back to 1 along with the stored setting, so the next screen
        // starts at normal speed before the player is released.
        CustomExoMP3Player.getCustomExoMP3Player().setSpeed(1);
        CustomExoMP3Player.getCustomExoMP3Player().release();
        super.onDestroy();
    }
}

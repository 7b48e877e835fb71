package goldfinger.btten.com.engine.adapter.media;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.MediaPlayListBean;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.CustomExoMP3Player;
import torvivik.btten.com.mediaplayer.CustomView.JZMusicPlayView;
import torvivik.btten.com.mediaplayer.jzvd.Jzvd;
import torvivik.btten.com.mediaplayer.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixed list: type 1 rows are video players and every other type is an audio row. All audio rows
 * share one MP3 player, and at most one of them is marked as playing through playingPosition.
 */
public class MediaPlayListAdapter extends BaseQuickAdapter<MediaPlayListBean.DataBean.PlayListBean, BaseViewHolder> {
    private JZMusicPlayView lastPlayJZMusicPlayView;
    private List<JzvdStd> jzVideoPlayerStandards = new ArrayList<>();
    /**
     * -1 means no audio row is playing; otherwise it holds the adapter position of the audio row
     * last started.
     */
    private int playingPosition = -1;
    private final CustomExoMP3Player customExoMP3Player;

    public MediaPlayListAdapter() {
        super(R.layout.item_media_view);
        customExoMP3Player = CustomExoMP3Player.getCustomExoMP3Player();
        // When a track ends, the player is released, the last audio view is stopped and the mark
        // cleared, so it no longer shows as playing, also when bound again.
        customExoMP3Player.setOnCustonExoMpsPlayCompleListener(new CustomExoMP3Player.onCustonExoMpsPlayCompleListener() {
            @Override
            public void onComplete() {
                customExoMP3Player.release();
                if (lastPlayJZMusicPlayView != null) {
                    lastPlayJZMusicPlayView.stop();
                }
                playingPosition = -1;
            }
        });

    }

    @Override
    public void setNewData(List<MediaPlayListBean.DataBean.PlayListBean> data) {
        // Release before swapping data, so audio from an old row cannot keep playing. Old
        // positions mean nothing in the new list, so the playing mark is cleared.
        customExoMP3Player.release();
        playingPosition = -1;
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaPlayListBean.DataBean.PlayListBean item) {
        int type = Integer.valueOf(item.getType()).intValue();
        JzvdStd mJzvdStd = helper.getView(R.id.jps_item_video_play);
        JZMusicPlayView mJZMusicPlayView = helper.getView(R.id.jmpv_item_music_play);
        if (type == 1) {
            mJzvdStd.setVisibility(View.VISIBLE);
            mJZMusicPlayView.setVisibility(View.GONE);
            mJzvdStd.setUp(item.getPlay_auth(), item.getPlay_url(), item.getName(), Jzvd.SCREEN_WINDOW_LIST);
            // These orientation fields are static on Jzvd, so each bind sets them for every
            // player, not only this row.
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;      //横向全屏
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;          //非全屏时竖向
            mJzvdStd.setOnJZVideoPlayerStandardPlayListener(onJZVideoPlayerStandardPlayListener);
            jzVideoPlayerStandards.add(mJzvdStd);
        } else {
            mJZMusicPlayView.setVisibility(View.VISIBLE);
            mJzvdStd.setVisibility(View.GONE);
            mJZMusicPlayView.setMusicInfo(item.getPlay_url(), item.getName());
            mJZMusicPlayView.setOnJZMusicPlayViewListener(onJZMusicPlayViewListener);
            // The position tag is read back in onPlayClickListener to set playingPosition.
            mJZMusicPlayView.setTag(helper.getAdapterPosition());
            // Recycled views keep their previous play state, so every bind must explicitly play or
            // stop according to playingPosition.
            if (playingPosition == helper.getAdapterPosition()) {
                mJZMusicPlayView.play();
            } else {
                mJZMusicPlayView.stop();
            }
        }
    }

    private JZMusicPlayView.OnJZMusicPlayViewListener onJZMusicPlayViewListener = new JZMusicPlayView.OnJZMusicPlayViewListener() {
        @Override
        public void onPlayClickListener(JZMusicPlayView jzMusicPlayView) {
            // Only a different previous view is stopped and the player released. Pressing play
            // again on the same view continues without a release.
            if (lastPlayJZMusicPlayView != null) {
                if (lastPlayJZMusicPlayView != jzMusicPlayView) {
                    lastPlayJZMusicPlayView.stop();
                    customExoMP3Player.release();
                }
            }
            // 暂停正在播放的视频
            for (JzvdStd jzVideoPlayerStandard : jzVideoPlayerStandards) {
                // Any video reporting state 3 gets a simulated start-button click, which the
                // comment above treats as pausing it, so video and audio do not overlap.
                if (jzVideoPlayerStandard.getCurrentState() == Jzvd.CURRENT_STATE_PLAYING) {
                    jzVideoPlayerStandard.onClick(jzVideoPlayerStandard.startButton);
                }
            }
            jzMusicPlayView.play();
            lastPlayJZMusicPlayView = jzMusicPlayView;
            // Playback starts only after any previous track was released above.
            customExoMP3Player.playMusic(jzMusicPlayView.getMusicUrl());
            playingPosition = (int) jzMusicPlayView.getTag();
        }

        @Override
        public void onPauseClickListener(JZMusicPlayView jzMusicPlayView) {
            jzMusicPlayView.pause();
            customExoMP3Player.pauseMusic();
            // Clearing the mark means a rebind shows this row stopped.
            playingPosition = -1;
        }
    };

    /**
     * Starting any video stops the audio row, clears its mark and releases the MP3 player, the
     * reverse of the video pause in onPlayClickListener.
     */
    private Jzvd.OnJZVideoPlayerStandardPlayListener onJZVideoPlayerStandardPlayListener = new Jzvd.OnJZVideoPlayerStandardPlayListener() {
        @Override
        public void onJZVideoPlayerStandardPlay() {
            if (lastPlayJZMusicPlayView != null) {
                lastPlayJZMusicPlayView.stop();
            }
            customExoMP3Player.release();
            playingPosition = -1;
        }
    };
}

/*
 * Plays one audio URL at a time through a single AliPlayer held by a lazily created singleton.
 * playMusic resumes the current player when the URL matches; otherwise prepare releases it, builds
 * a new one with listeners, and playback starts once the prepared callback fires. Play state and
 * position come from values cached by the state and info callbacks, and loop and speed are
 * reapplied from stored preferences on every new player.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.mediaplayer.jzvd.JZMediaManager;
import torvivik.btten.com.mediaplayer.jzvd.JzvdMgr;

public class CustomAliMP3Player {

    private String TAG = "JZExoPlayer";

    /**
     * Created on the first getCustomAliMP3Player call and then reused; the AliPlayer inside it is
     * replaced on each new URL.
     */
    private static CustomAliMP3Player customAliMP3Player;

    private AliPlayer aliyunVodPlayer;

    private onCustonExoMpsPlayCompleListener onCustonExoMpsPlayCompleListener;

    private String playUrl;

    /**
     * Last state reported by onStateChangedListener; it is not reset on release or prepare, so
     * isPlaying also relies on the player field being null.
     */
    private int playState;

    /**
     * Last position reported through onInfo; only written while JzvdMgr has a current Jzvd,
     * otherwise it keeps its old value.
     */
    private long currentPosstion;

    public static CustomAliMP3Player getCustomAliMP3Player() {
        if (customAliMP3Player == null) {
            customAliMP3Player = new CustomAliMP3Player();
        }
        return customAliMP3Player;
    }

    /**
     * Example: calling twice with the same URL reuses the player and only calls start; after
     * release, the same URL goes through prepare again, because the player is null though playUrl
     * is kept.
     */
    public void playMusic(String palyUrl) {
        if (palyUrl.equals(this.playUrl) && null != aliyunVodPlayer) {
            start();
        } else {
            prepare(palyUrl);
        }
    }


    public void pauseMusic() {
        pause();
    }

    public void pause() {
        // Skipped unless the cached state is started, so a pause during preparation does not stop
        // the start issued by onPrepared.
        if (aliyunVodPlayer != null && isPlaying()) {
            aliyunVodPlayer.pause();
        }
    }


    public boolean isPlaying() {
        // 3 是播放器的播放中状态
        return aliyunVodPlayer != null && playState == IPlayer.started;
    }

    public long getCurrentPosition() {
        return aliyunVodPlayer != null
                ? currentPosstion : 0L;
    }

    public long getDuration() {
        return aliyunVodPlayer != null ?
                aliyunVodPlayer.getDuration() : 0L;
    }

    /**
     * Every seek reaches the player while one exists, also one to the previous target.
     */
    public void seekTo(long seek) {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.seekTo(seek);
        }
    }

    private void prepare(String palyUrl) {
        // 切换资源前先释放旧的播放器
        release();
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(LibaryApplication.libaryApplication.getApplicationContext());
        aliyunVodPlayer.setOnInfoListener(onInfoListener);
        aliyunVodPlayer.setOnStateChangedListener(onStateChangedListener);
        aliyunVodPlayer.setOnPreparedListener(onPreparedListener);
        aliyunVodPlayer.setOnCompletionListener(onCompletionListener);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(palyUrl);
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
        this.playUrl = palyUrl;

        //------设置播放模式-----
        int playMode = SPUtils.getInt(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYMODE, MoreSeetingConstant.MOESEETING_PLAYMODE_SING);
        int playSpeed = SPUtils.getInt(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYSPEED, MoreSeetingConstant.MOESEETING_PLAYSPEED_YI);
        // Applied to the player just created; settings made on a previous player are not carried
        // over, only the stored preferences are.
        getCustomAliMP3Player().setLoopMode(playMode == MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP);
        // Example: a stored MOESEETING_PLAYSPEED_YIDIANWU gives 1.5f, and a stored value matching
        // none of the three named constants falls through to 2.
        getCustomAliMP3Player().setSpeed(playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU ? 0.5f
                : playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YI ? 1.0f
                : playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU ? 1.5f
                : 2);
    }

    private void start() {
        aliyunVodPlayer.start();
    }



    /**
     * Nulling the field makes pause, seekTo, setLoopMode and setSpeed do nothing, and
     * getCurrentPosition and getDuration return 0, until the next prepare.
     */
    public void release() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
    }


    public void setOnCustonExoMpsPlayCompleListener(onCustonExoMpsPlayCompleListener onCustonExoMpsPlayCompleListener) {
        this.onCustonExoMpsPlayCompleListener = onCustonExoMpsPlayCompleListener;
    }

    public interface onCustonExoMpsPlayCompleListener {
        void onComplete();
    }


    private IPlayer.OnCompletionListener onCompletionListener = new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            onCustonExoMpsPlayCompleListener.onComplete();
        }
    };

    // 准备成功的回调
    private IPlayer.OnPreparedListener onPreparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            start();
        }
    };
    // 播放信息的回调
    private IPlayer.OnInfoListener onInfoListener = new IPlayer.OnInfoListener() {
        @Override
        public void onInfo(final InfoBean infoBean) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JzvdMgr.getCurrentJzvd() != null) {
                        if (infoBean.getCode() == InfoCode.CurrentPosition) {
                            currentPosstion = infoBean.getExtraValue();
                        }
                    }
                }
            });
        }
    };

    // 播放器状态改变的回调
    private IPlayer.OnStateChangedListener onStateChangedListener = new IPlayer.OnStateChangedListener() {
        @Override
        public void onStateChanged(int newState) {
            playState = newState;
        }
    };

    /**
     * Affects only the current player; a later URL switch reloads loop mode from preferences.
     */
    public void setLoopMode(boolean isLoop) {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setLoop(isLoop);
        }
    }

    public void setSpeed(float speed) {
        if (aliyunVodPlayer != null) {

            aliyunVodPlayer.setSpeed(speed);
        }
    }
}

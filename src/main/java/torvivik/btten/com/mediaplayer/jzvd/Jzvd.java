package torvivik.btten.com.mediaplayer.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's player view over the JiaoZi library's standard player (cn.jzvd): every player in the
 * app is one of these, so JzvdMgr.getCurrentJzvd() can hand it back as this type.
 */
public abstract class Jzvd extends cn.jzvd.JzvdStd {

    private OnJZVideoPlayerStandardPlayListener onJZVideoPlayerStandardPlayListener;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJZVideoPlayerStandardPlayListener(OnJZVideoPlayerStandardPlayListener onJZVideoPlayerStandardPlayListener) {
        this.onJZVideoPlayerStandardPlayListener = onJZVideoPlayerStandardPlayListener;
    }

    /**
     * Playing starts (after preparing) or resumes: the listener is told.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onJZVideoPlayerStandardPlayListener != null)
            onJZVideoPlayerStandardPlayListener.onJZVideoPlayerStandardPlay();
    }

    /**
     * JiaoZi makes the fullscreen player as a new instance: it tells the same listener as this one.
     */
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        ((Jzvd) JzvdMgr.getSecondFloor()).setOnJZVideoPlayerStandardPlayListener(onJZVideoPlayerStandardPlayListener);
    }

    /**
     * 视频开始播放的回调
     */
    public interface OnJZVideoPlayerStandardPlayListener {
        void onJZVideoPlayerStandardPlay();
    }
}

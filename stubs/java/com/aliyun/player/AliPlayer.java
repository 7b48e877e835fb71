// Stand-in for the Aliyun player SDK's AliPlayer (not served): the playback is handed on to
// ExoPlayer (SimpleExoPlayer), driven on the main looper. The stand-in has no VOD service: the
// Vid of a VidAuth source is played as the media address.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

public class AliPlayer implements Player.Listener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimpleExoPlayer exo;
    private String uri;
    private boolean isPrepared, loading;
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;

    /** While started, the position is reported through onInfo every 500 ms. */
    private final Runnable positionReport = new Runnable() {
        @Override
        public void run() {
            if (onInfoListener != null)
                onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, exo.getCurrentPosition()));
            handler.postDelayed(this, 500);
        }
    };

    AliPlayer(Context context) {
        exo = new SimpleExoPlayer.Builder(context.getApplicationContext()).setLooper(Looper.getMainLooper()).build();
        exo.addListener(this);
    }

    /** Runs now on the main thread, otherwise posts there (the player may be called from any thread). */
    private void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }

    private void setState(int state) {
        if (onStateChangedListener != null) onStateChangedListener.onStateChanged(state);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { onPreparedListener = l; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { onCompletionListener = l; }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) { onLoadingStatusListener = l; }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) { onSeekCompleteListener = l; }

    public void setOnErrorListener(IPlayer.OnErrorListener l) { onErrorListener = l; }

    public void setOnInfoListener(IPlayer.OnInfoListener l) { onInfoListener = l; }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener l) { onVideoSizeChangedListener = l; }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) { onStateChangedListener = l; }

    public void setDataSource(UrlSource source) { uri = source.getUri(); }

    public void setDataSource(VidAuth source) { uri = source.getVid(); }

    public void prepare() {
        final String u = uri;
        run(() -> {
            isPrepared = false;
            exo.setMediaItem(MediaItem.fromUri(u));
            exo.prepare();
        });
    }

    public void start() {
        run(() -> {
            exo.setPlayWhenReady(true);
            setState(IPlayer.started);
            handler.removeCallbacks(positionReport);
            handler.post(positionReport);
        });
    }

    public void pause() {
        run(() -> {
            exo.setPlayWhenReady(false);
            handler.removeCallbacks(positionReport);
            setState(IPlayer.paused);
        });
    }

    public void seekTo(long position) { run(() -> exo.seekTo(position)); }

    public void release() {
        run(() -> {
            handler.removeCallbacks(positionReport);
            exo.release();
        });
    }

    /** 0 while the duration is unknown. */
    public long getDuration() { return Math.max(0, exo.getDuration()); }

    public void setSurface(Surface surface) { run(() -> exo.setVideoSurface(surface)); }

    public void setVolume(float volume) { run(() -> exo.setVolume(volume)); }

    public void setLoop(boolean loop) { run(() -> exo.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF)); }

    public void setSpeed(float speed) { run(() -> exo.setPlaybackParameters(new PlaybackParameters(speed))); }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) {
            loading = true;
            if (onLoadingStatusListener != null) onLoadingStatusListener.onLoadingBegin();
        } else if (state == Player.STATE_READY) {
            if (loading && onLoadingStatusListener != null) {
                // Progress is reported only once, when buffering ends, using ExoPlayer's buffered
                // percentage and a network speed of 0. The Aliyun SDK instead reports loading
                // progress repeatedly while loading.
                onLoadingStatusListener.onLoadingProgress(exo.getBufferedPercentage(), 0);
                onLoadingStatusListener.onLoadingEnd();
            }
            loading = false;
            if (!isPrepared) {
                isPrepared = true;
                setState(IPlayer.prepared);
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            }
        } else if (state == Player.STATE_ENDED) {
            handler.removeCallbacks(positionReport);
            setState(IPlayer.completion);
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        handler.removeCallbacks(positionReport);
        setState(IPlayer.error);
        // The error passed on carries ExoPlayer's exception type rather than an Aliyun error code
        // as the SDK gives.
        if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(e.type));
    }

    @Override
    public void onSeekProcessed() {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (onVideoSizeChangedListener != null)
            onVideoSizeChangedListener.onVideoSizeChanged(videoSize.width, videoSize.height);
    }
}

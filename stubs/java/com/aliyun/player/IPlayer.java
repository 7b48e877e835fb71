// Stand-in for the Aliyun player SDK's IPlayer: its listener interfaces and player states.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/**
 * Only some of the SDK's player state constants and listener interfaces appear here; the real
 * IPlayer also declares the playback methods.
 */
public interface IPlayer {

    int prepared = 2, started = 3, paused = 4, completion = 6, error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }
}

/*
 * Adapts an AliPlayer to the JZMediaInterface calls used by the Jzvd player views. prepare()
 * builds a new AliPlayer on each call, registers all listeners and chooses a source: a URL string
 * containing "#%#" is split into a play auth and a vid, and any other string is used as a plain
 * URL. Each player callback posts onto JZMediaManager's mainThreadHandler and forwards the event
 * to whichever Jzvd JzvdMgr reports as current when it runs. Play state and position are cached in
 * fields filled by the state and info callbacks rather than read from the player. prepare() must
 * come before start, pause, seekTo, setSurface and setVolume, which use the player without a null
 * check; release, getCurrentPosition and getDuration return or do nothing when it is null.
 */
package torvivik.btten.com.mediaplayer.jzvd;

import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import torvivik.btten.com.LibaryApplication;

public class JZAliYunSystem extends JZMediaInterface {
    /**
     * Last state passed to onStateChangedListener; isPlaying compares it with IPlayer.started.
     */
    private int playState;
    /**
     * Filled only from InfoCode.CurrentPosition info events, so between events it holds the last
     * reported value.
     */
    private long currentPosstion;
    /**
     * Replaced by a new instance on every prepare(); release() does not clear it.
     */
    public AliPlayer aliyunVodPlayer;


    @Override
    public void start() {
        aliyunVodPlayer.start();
    }

    @Override
    public void prepare() {
        // Any exception, including one from the factory or a listener setter, is printed and
        // swallowed, so the caller sees no failure and no prepared callback follows.
        try {
            //1、创建播放器对象
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(LibaryApplication.libaryApplication.getApplicationContext());
            //2、监听准备完成。
            aliyunVodPlayer.setOnPreparedListener(onPreparedListener);
            //3、监听播放完成。
            aliyunVodPlayer.setOnCompletionListener(onCompletionListener);
            //4、缓冲进度条改变
            aliyunVodPlayer.setOnLoadingStatusListener(onLoadingStatusListener);
            //5、拖动到指定时间完成
            aliyunVodPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            //6、发生错误监听。
            aliyunVodPlayer.setOnErrorListener(onErrorListener);
            //7、监听视频
            aliyunVodPlayer.setOnInfoListener(onInfoListener);
            //8、监听视频尺寸变化。以便重新调整视图大小
            aliyunVodPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
            //9、当播放器状态变化通知回调
            aliyunVodPlayer.setOnStateChangedListener(onStateChangedListener);
            // jzDataSource comes from JZMediaInterface. "auth#%#vid" splits into ["auth", "vid"].
            // If nothing follows the separator, vid_url[1] throws and the inner catch prints it;
            // prepare() below still runs with no source set.
            if (jzDataSource.getCurrentUrl().toString().contains("#%#")) {
                try {
                    String[] vid_url = jzDataSource.getCurrentUrl().toString().split("#%#");
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setPlayAuth(vid_url[0]);//设置凭证
                    vidAuth.setVid(vid_url[1]);//设置视频ID
                    aliyunVodPlayer.setDataSource(vidAuth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(jzDataSource.getCurrentUrl().toString());
                aliyunVodPlayer.setDataSource(urlSource);
            }
            // The result comes back through onPreparedListener, which also starts playback.
            aliyunVodPlayer.prepare();// 10、准备播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        aliyunVodPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        // 播放器状态 3 表示正在播放
        return playState == IPlayer.started;
    }

    @Override
    public void seekTo(long time) {
        try {
            // The long time is cast to int before it reaches the player; an IllegalStateException
            // from the player is printed and ignored.
            aliyunVodPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        // Returns the cached value from the info callback instead of asking the player.
        if (aliyunVodPlayer != null)
            return currentPosstion;//播放进度返回onInfo
        else
            return 0;
    }

    @Override
    public long getDuration() {
        if (aliyunVodPlayer != null)
            return aliyunVodPlayer.getDuration();//获取视频总时长
        else
            return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        aliyunVodPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only rightVolume reaches the player; leftVolume is ignored.
        aliyunVodPlayer.setVolume(rightVolume);//设置音量
    }

    // 准备成功的监听
    private IPlayer.OnPreparedListener onPreparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Each callback posts to the main-thread handler and looks up the current Jzvd when
            // the runnable runs, so an event whose view has gone since is dropped.
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.onPrepared();
                        // Playback starts as soon as the view is told it is prepared.
                        start();
                    }
                }
            });
        }
    };
    // 播放完成的监听
    private IPlayer.OnCompletionListener onCompletionListener = new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.onAutoCompletion();
                    }
                }
            });
        }
    };

    // 缓冲进度条改变监听
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener = new IPlayer.OnLoadingStatusListener() {
        @Override
        public void onLoadingBegin() {

        }

        @Override
        public void onLoadingProgress(final int progress, float v) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.setBufferProgress(progress);
                    }
                }
            });
        }

        @Override
        public void onLoadingEnd() {

        }
    };

    // 拖动完成的监听
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener = new IPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.onSeekComplete();
                    }
                }
            });
        }
    };
    // 播放错误的监听
    private IPlayer.OnErrorListener onErrorListener = new IPlayer.OnErrorListener() {
        @Override
        public void onError(final ErrorInfo errorInfo) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        // The error code's value is passed as both the what and the extra
                        // argument.
                        jzvd.onError(errorInfo.getCode().getValue(), errorInfo.getCode().getValue());
                    }
                }
            });
        }
    };
    // onInfo的监听
    private IPlayer.OnInfoListener onInfoListener = new IPlayer.OnInfoListener() {
        @Override
        public void onInfo(final InfoBean infoBean) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        // Position events update the cache and are not forwarded to jzvd.onInfo;
                        // they are cached only while a current Jzvd exists.
                        if (infoBean.getCode() == InfoCode.CurrentPosition) {//如果当前播放进度
                            currentPosstion = infoBean.getExtraValue();
                        } else if (infoBean.getCode() == InfoCode.CacheSuccess) {//缓存成功
                            // A cache-success event counts as preparation only while the view is
                            // still preparing, so a view past that stage is not prepared twice;
                            // unlike onPreparedListener, this path does not call start().
                            if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PREPARING
                                    || JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PREPARING_CHANGING_URL) {
                                JzvdMgr.getCurrentJzvd().onPrepared();
                            }
                        } else {
                            jzvd.onInfo(infoBean.getCode().getValue(), (int) infoBean.getExtraValue());
                        }
                    }
                }
            });
        }
    };

    // 视频尺寸发生变化
    private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The size is stored on the callback thread before posting, so it is already set when
            // onVideoSizeChanged runs on the handler.
            JZMediaManager.instance().currentVideoWidth = width;//提供给外面全屏播放设置尺寸
            JZMediaManager.instance().currentVideoHeight = height;
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.onVideoSizeChanged();
                    }
                }
            });

        }
    };
    // 播放器状态发生变化的监听
    private IPlayer.OnStateChangedListener onStateChangedListener = new IPlayer.OnStateChangedListener() {
        @Override
        public void onStateChanged(int newState) {
            // Stored straight away on the callback's thread, without posting to the main-thread
            // handler.
            playState = newState;
        }
    };

}

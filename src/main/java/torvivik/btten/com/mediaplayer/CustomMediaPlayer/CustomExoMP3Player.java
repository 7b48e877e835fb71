/*
 * Keeps one shared ExoPlayer-based audio player that callers reach through getCustomExoMP3Player.
 * playMusic either resumes the current player or calls prepare. prepare releases any old player
 * and builds a new SimpleExoPlayer with custom buffering. It picks an HLS or progressive source,
 * starts playback, then applies the loop mode and speed saved in SPUtils under the
 * MoreSeetingConstant keys. The class listens to its own player and reports the move into the
 * ended state once to the completion listener. Its public methods that touch the player check it
 * for null first, so calls before playMusic or after release do nothing or return 0.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.SPUtils;

/**
 * Description:单例方式获取，使用 ExoPlayer 播放 mp3
 */
public class CustomExoMP3Player implements Player.EventListener, VideoListener {
    private String TAG="JZExoPlayer";

    /**
     * Single shared instance, created on the first getCustomExoMP3Player call.
     */
    private static CustomExoMP3Player customExoMP3Player;
    /**
     * Null until the first prepare and again after release; a new instance is built for each new
     * URL.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * URL given to the last prepare; it is kept after release, which is why playMusic also checks
     * that the player is non-null before resuming.
     */
    private String playUrl;
    /**
     * Starts at 0 and is overwritten after each state callback, so a repeated STATE_ENDED report
     * does not fire onComplete twice.
     */
    private int lastPlaybackState;//上一次回调的播放状态
    /**
     * Optional; called from onPlayerStateChanged when playback reaches the end.
     */
    private onCustonExoMpsPlayCompleListener onCustonExoMpsPlayCompleListener;
    public  static  CustomExoMP3Player getCustomExoMP3Player(){
        if (null==customExoMP3Player){
            customExoMP3Player=new CustomExoMP3Player();
        }
        return customExoMP3Player;

    }
    /**
     * Same URL with a live player resumes without rebuilding; anything else tears down and
     * rebuilds. musicUrl must not be null, since equals is called on it.
     */
    public void playMusic(String musicUrl) {
        if (musicUrl.equals(playUrl)&&null!=simpleExoPlayer){
            start();

        }else {
            prepare(musicUrl);
        }

    }

    public void pauseMusic() {
          pause();
    }

  /**
   * Only clears playWhenReady, so the player keeps its media and position and start can resume it.
   */
  public void pause(){
      if (null != simpleExoPlayer&&isPlaying()) {
          simpleExoPlayer.setPlayWhenReady(false);
      }
  }
 /**
  * Reports the playWhenReady flag, not whether audio is sounding: it stays true while buffering or
  * in the ended state.
  */
 public  boolean isPlaying(){
    return null!=simpleExoPlayer&&simpleExoPlayer.getPlayWhenReady();
 }
  public long getCurrentPosition(){
      if (null!=simpleExoPlayer){
         return simpleExoPlayer.getCurrentPosition();
      }
     return 0;
  }
  /**
   * ExoPlayer returns C.TIME_UNSET while the duration is unknown; 0 comes back only when there is
   * no player.
   */
  public long getDuration(){
    if (null!=simpleExoPlayer){
        return simpleExoPlayer.getDuration();
    }

       return 0;
  }

 /**
  * A seek to where playback is now is dropped; any other position is sought, also the last one
  * sought, once playback has moved on.
  */
 public void seekTo(long position){
      if (position!=getCurrentPosition()){//与当前位置相同则忽略
          if (null!=simpleExoPlayer){
              simpleExoPlayer.seekTo(position);
          }
      }
  }
    /**
     * Always builds a fresh player. Listeners are added before prepare so early state changes are
     * seen. Loop mode and speed are applied last because setLoopMode and setSpeed do nothing
     * without a player.
     */
    private void prepare(String musicUrl) {
        // 切换资源前先释放旧的播放器
        release();

        // 1. 创建一个默认的 TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();//监听手机网速
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);

        // 加载控制，自定义缓冲时长
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(360000, 600000, 1000,
                5000).setTargetBufferBytes(C.LENGTH_UNSET).setPrioritizeTimeOverSizeThresholds(false).build();
        // LibaryApplication.libaryApplication serves as the Context for the renderers, the player
        // and the data sources, so it must be set before the first prepare.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(LibaryApplication.libaryApplication);
        /*
         * Creates a SimpleExoPlayer instance.
		 */
        simpleExoPlayer = new SimpleExoPlayer.Builder(LibaryApplication.libaryApplication, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();//这个蛮多参数可以选择的，这里搞了个加载控制


        // The user agent is built from the app name string resource.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(LibaryApplication.libaryApplication,
                Util.getUserAgent(LibaryApplication.libaryApplication, LibaryApplication.libaryApplication.getResources().getString(R.string.app_name)));


        // Both listeners are registered again on each new player.
        simpleExoPlayer.addVideoListener(this);
        simpleExoPlayer.addListener(this);


        MediaSource mediaSource;
        // Chosen by substring, so any URL containing .m3u8 anywhere goes to HlsMediaSource;
        // everything else is read as a single progressive file.
        if (musicUrl.contains(".m3u8")) {//如果资源类型为流媒体的时候直接用这个类来解析
            mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(musicUrl));
        } else {/*
		 	This is the MediaSource representing the media to be played.
			 */
            mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(musicUrl));
        }

        // 播放资源
        simpleExoPlayer.prepare(mediaSource);
        playUrl=musicUrl;
        simpleExoPlayer.setPlayWhenReady(true);
        // Saved settings, with single-play mode and 1x speed as defaults when nothing is stored.
        int playMode= SPUtils.getInt(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYMODE,MoreSeetingConstant.MOESEETING_PLAYMODE_SING);
        int playSpeed= SPUtils.getInt(LibaryApplication.libaryApplication, MoreSeetingConstant.MOESEETING_PLAYSPEED,MoreSeetingConstant.MOESEETING_PLAYSPEED_YI);
        // Only the LOOP code turns on REPEAT_MODE_ALL; with a single item the track replays,
        // STATE_ENDED is not reached and onComplete does not fire.
        getCustomExoMP3Player().setLoopMode(playMode==MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP);
        // Maps stored codes to speeds: 2 gives 0.5, 3 gives 1, 4 gives 1.5, and any other value, 5
        // or an unknown one, gives 2.
        float speed;
        if (playSpeed==MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU){
           speed=0.5f;
        }else if (playSpeed==MoreSeetingConstant.MOESEETING_PLAYSPEED_YI){
           speed=1f;
        }else if (playSpeed==MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU){
           speed=1.5f;
        }else {
           speed=2;
        }
        getCustomExoMP3Player().setSpeed(speed);
    }
    /**
     * No null check; it is reached only from playMusic after the player has been confirmed to
     * exist.
     */
    private void start() {
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Frees the player but keeps playUrl and the listener; because the player is then null, the
     * next playMusic goes through prepare even for the same URL.
     */
    public void release() {
        if (null != simpleExoPlayer) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;

        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.e(TAG, "onTimelineChanged");
    }


    /*
     * @see com.google.android.exoplayer2.Player.EventListener#
     * onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray,
     * com.google.android.exoplayer2.trackselection.TrackSelectionArray)
     */

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e(TAG, "onLoadingChanged");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /*
     * @see com.google.android.exoplayer2.Player.EventListener#
     * onPlayerStateChanged(boolean, int)
     */

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,
                                     int playbackState) {
        Log.e(TAG, "onPlayerStateChanged" + playbackState + "/ready=" + playWhenReady);
        // Fires onComplete only on the change into STATE_ENDED: READY then ENDED fires once, and a
        // repeated ENDED right after does not.
        if (playbackState==Player.STATE_ENDED && lastPlaybackState!=Player.STATE_ENDED){

            if (null!=onCustonExoMpsPlayCompleListener){
                onCustonExoMpsPlayCompleListener.onComplete();
            }
        }
        lastPlaybackState=playbackState;


    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only logged, and the completion listener is not called.
        Log.e(TAG, "onPlayerError" + error.toString());
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {


    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * 播放完回调
     */
    public interface  onCustonExoMpsPlayCompleListener{
        void onComplete();
    }

    /**
     * 设置播放完监听
     * @param onCustonExoMpsPlayCompleListener
     */
    public void setOnCustonExoMpsPlayCompleListener(CustomExoMP3Player.onCustonExoMpsPlayCompleListener onCustonExoMpsPlayCompleListener) {
        // Stored on the singleton, so it survives player rebuilds; passing null turns the callback
        // off.
        this.onCustonExoMpsPlayCompleListener = onCustonExoMpsPlayCompleListener;
    }

    /**
     * 设置循环播放模式
     * @param isLoop
     */
    public void setLoopMode(boolean isLoop){
          // Applies to the current player only; prepare applies the saved mode again to each new
          // player.
          if (null!=simpleExoPlayer){
              simpleExoPlayer.setRepeatMode(isLoop?Player.REPEAT_MODE_ALL:Player.REPEAT_MODE_OFF);
          }
    }
    /**
     * Replaces only the speed, keeping the player's current pitch; without a player nothing
     * happens, and prepare applies the stored speed to each new player.
     */
    public void setSpeed(float speed){

        if (null!=simpleExoPlayer){
            PlaybackParameters playbackParameters = simpleExoPlayer.getPlaybackParameters();
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed,playbackParameters.pitch));
        }

    }
}

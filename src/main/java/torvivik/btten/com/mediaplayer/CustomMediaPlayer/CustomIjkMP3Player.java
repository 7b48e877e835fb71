/*
 * Keeps one shared IjkMediaPlayer for audio, reached through getCustomIjkMP3Player. playMusic
 * calls start when the same URL is asked for and a player exists. Otherwise it releases the old
 * player and builds a new one that prepares asynchronously. pauseMusic, stopMusic and release can
 * each drop the player, after which the next playMusic rebuilds it, and the getters return 0
 * meanwhile.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

import android.media.AudioManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CustomIjkMP3Player {

     /**
      * Created on first access; the private constructor keeps it the only instance.
      */
     private static CustomIjkMP3Player customIjkMP3Player;
     private IjkMediaPlayer ijkMediaPlayer;
     private IMediaPlayer.OnCompletionListener onCompletionListener;
     private String playUrl;
     public static CustomIjkMP3Player getCustomIjkMP3Player(){
         if (null==customIjkMP3Player){
             customIjkMP3Player=new CustomIjkMP3Player();
         }
           return customIjkMP3Player;
     }
     private CustomIjkMP3Player(){

     }

    public void playMusic(String url) {
          // A null playUrl or a missing player always leads to a rebuild, even for the URL played
          // last.
          if (null!=playUrl&&playUrl.equals(url)&&null!=ijkMediaPlayer){
            ijkMediaPlayer.start();
          }else {
              stopMusic();
              initijkMediaPlayer(url);
          }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * 初始化 ijkMediaPlayer
     */
    private void initijkMediaPlayer(String url){
          // Errors are printed and swallowed; when setup fails playUrl stays unchanged and the
          // player is released, so the next playMusic builds a new one. The
          // completion listener is attached only here, so setting it later affects only the next
          // player.
          try {
              ijkMediaPlayer=new IjkMediaPlayer();
              ijkMediaPlayer.setDataSource(url);
              ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
              ijkMediaPlayer.prepareAsync();
              if (null!=onCompletionListener){
                  ijkMediaPlayer.setOnCompletionListener(onCompletionListener);
              }
              playUrl=url;
          }catch (Exception e){
             e.printStackTrace();
             stopMusic();
          }

    }

    /**
     * 暂停音乐
     */
    public void pauseMusic(){
          // When the player is not playing, for example still preparing or already paused, this
          // releases it instead. A later playMusic with the same URL then starts again from the
          // beginning.
          if (null!=ijkMediaPlayer){
              if (ijkMediaPlayer.isPlaying()){
                  ijkMediaPlayer.pause();
              }else {
                  ijkMediaPlayer.release();
                  ijkMediaPlayer=null;
              }

          }

    }

    /**
     * 结束音乐
     */
    public void stopMusic(){
        if (null!=ijkMediaPlayer){

            ijkMediaPlayer.release();
            ijkMediaPlayer=null;
        }
    }

    /**
     * 销毁
     */
    public  void release(){
        // Resets before releasing, unlike stopMusic; both leave playUrl set.
        if (null!=ijkMediaPlayer) {

            ijkMediaPlayer.reset();
            ijkMediaPlayer.release();
            ijkMediaPlayer=null;
        }
    }
    /**
     * 获取播放进度
     */
    public long getPlayProgress(){

        // Positions and durations are in milliseconds as IjkMediaPlayer reports them.
        if (null==ijkMediaPlayer) return 0;
        return ijkMediaPlayer.getCurrentPosition();
    }

    /**
     * 获取总进度
     */
    public long getAllProgress(){
        if (null==ijkMediaPlayer) return 0;
        return ijkMediaPlayer.getDuration();
    }

    /**
     * 设置进度
     * @param playProgress
     */
    public void setPlayProgress(long playProgress){
        // No effect when there is no player.
        if (null!=ijkMediaPlayer){
            ijkMediaPlayer.seekTo(playProgress);
        }
    }

}

/*
 * Holds the keys and int codes for the play-mode and play-speed settings read through SPUtils.
 * CustomExoMP3Player maps speed codes 2 to 5 onto 0.5x to 2x.
 */
package torvivik.btten.com.mediaplayer.CustomMediaPlayer;

/**
 * Description:更多设置常量类
 */
public interface MoreSeetingConstant {

    String MOESEETING_PLAYMODE="MOESEETING_PLAYMODE";//播放模式
    int MOESEETING_PLAYMODE_SING=1;//依次播放
    int MOESEETING_PLAYMODE_LOOP=0;//循环播放


    String MOESEETING_PLAYSPEED="MOESEETING_PLAYSPEED";//播放速度
    int MOESEETING_PLAYSPEED_LINGDIANWU=2;//0.5 倍速
    int MOESEETING_PLAYSPEED_YI=3;//1 倍速
    int MOESEETING_PLAYSPEED_YIDIANWU=4;//1.5 倍速
    int MOESEETING_PLAYSPEED_ER=5;//2 倍速





}

package torvivik.btten.com.mediaplayer.jzvd;

/**
 * The JiaoZi library's media engine interface. The app's video path has no speed setting.
 */
public abstract class JZMediaInterface extends cn.jzvd.JZMediaInterface {

    @Override
    public void setSpeed(float speed) {
    }
}

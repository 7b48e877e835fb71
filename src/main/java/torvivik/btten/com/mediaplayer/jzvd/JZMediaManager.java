package torvivik.btten.com.mediaplayer.jzvd;

/**
 * The JiaoZi library's media manager (instance(), mainThreadHandler, getCurrentUrl(), ...).
 */
public class JZMediaManager extends cn.jzvd.JZMediaManager {
}

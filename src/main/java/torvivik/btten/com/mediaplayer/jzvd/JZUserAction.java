package torvivik.btten.com.mediaplayer.jzvd;

/**
 * The JiaoZi library's user action codes.
 */
public interface JZUserAction extends cn.jzvd.JZUserAction {
}

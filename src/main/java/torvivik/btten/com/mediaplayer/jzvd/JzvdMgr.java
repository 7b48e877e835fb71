package torvivik.btten.com.mediaplayer.jzvd;

/**
 * The JiaoZi library's player bookkeeping, giving the current player as the app's Jzvd.
 */
public class JzvdMgr extends cn.jzvd.JzvdMgr {

    public static Jzvd getCurrentJzvd() {
        return (Jzvd) cn.jzvd.JzvdMgr.getCurrentJzvd();
    }
}

package torvivik.btten.com.mediaplayer.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Standard player of the list rows. The fullscreen copy is made through the (Context) constructor.
 */
public class JzvdStd extends Jzvd {

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a play auth the source is "playAuth#%#vid", which JZAliYunSystem.prepare() splits
     * into PlayAuth and Vid; without one it is the plain URL.
     */
    public void setUp(String playAuth, String playUrl, String title, int screen) {
        setUp(TextUtils.isEmpty(playAuth) ? playUrl : playAuth + "#%#" + playUrl, title, screen);
    }

    public int getCurrentState() {
        return currentState;
    }
}

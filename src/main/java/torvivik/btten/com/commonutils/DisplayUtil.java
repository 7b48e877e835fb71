/*
 * Reads the default display's metrics from the window manager service into a new DisplayMetrics;
 * the context must be able to give that service.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    /** The screen's size in pixels (widthPixels, heightPixels). */
    public static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}

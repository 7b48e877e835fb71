/*
 * Static helpers shared across the app: toasts, a saved random id, time formatting, keyword
 * highlighting, package lookups, size conversion, and running work on a new thread or on a
 * main-thread handler created when first needed.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtils {

    private static Handler handler;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设备id: made once and kept under SPConstant.APP_UUID_SPKEY.
     */
    public static synchronized String getMyUUID(Context context) {
        String uuid = SPUtils.getString(context, SPConstant.APP_UUID_SPKEY);
        // An empty stored value counts as missing, so a new random UUID is created and saved.
        // synchronized stops two first calls from this class from creating different ids.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, SPConstant.APP_UUID_SPKEY, uuid);
        }
        return uuid;
    }

    /**
     * 毫秒 -> "mm:ss"
     */
    public static String parseTimeToString(int millis) {
        // Seconds are truncated and minutes are not capped. 125999 ms gives 125 s, shown as
        // "02:05"; 3600000 ms gives "60:00".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The shared main-looper handler. */
    public static synchronized Handler getHandler() {
        // Bound to the main looper, so posted work runs on the UI thread no matter which thread
        // posts it.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void runInThread(Runnable runnable) {
        // Each call starts a new thread; there is no pool.
        new Thread(runnable).start();
    }

    public static void runOnuiThread(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * Colours every occurrence of keyword in text.
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        // The search restarts after each match, so matches never overlap: "aaa" with keyword "aa"
        // colours only the first two letters. An empty keyword colours nothing.
        for (int i = text.indexOf(keyword); i >= 0 && !keyword.isEmpty(); i = text.indexOf(keyword, i + keyword.length())) {
            spannableString.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; NameNotFoundException is the only way a
            // package reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static float dp2PX(Context context, float dp) {
        // Not rounded, unlike DensityUtil.dip2px: 10 dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

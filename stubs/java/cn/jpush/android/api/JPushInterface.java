// Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface): no push server here,
// so the app's settings calls have nothing to do.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context ctx) {
    }
}

/*
 * Static helpers that read and write one private SharedPreferences file. put saves in the
 * background with apply, while putSycn blocks on commit and reports whether the write succeeded.
 * Each getter returns a fixed default when the key is missing: an empty string, -1 or a given
 * value for ints, false for getBoolean and true for getMengBoolean.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String SPFILE_NAME = "btten_goldfinger";


    /**
     * Only String, Integer and Boolean values are stored; any other type, null included, writes
     * nothing and apply still runs.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    /**
     * commit writes to disk on the calling thread and returns false if the write fails.
     */
    public static boolean putSycn(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        return editor.commit();
    }

    /**
     * As with SharedPreferences in general, reading a key that was stored with another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        // A missing key gives -1, so it can be told apart from a stored 0.
        return sharedPreferences.getInt(key, -1);
    }

    public static int getInt(Context context, String key,int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }


    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Same as getBoolean, except that a missing key counts as true.
     */
    public  static boolean getMengBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPFILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);
    }
}

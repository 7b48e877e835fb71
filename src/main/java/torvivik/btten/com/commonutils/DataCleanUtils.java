/*
 * Measures and empties the app's cache folders. The size is summed recursively over the internal
 * cache and, when external storage is mounted, the external cache too, then formatted in units of
 * 1024. Clearing walks the same folders and deletes their contents depth-first.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清除: the app's internal and external cache folders.
 */
public class DataCleanUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while external storage is mounted. getFolderSize treats a
        // null folder as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what is inside dir; dir itself stays. */
    private static void deleteDir(File dir) {
        // A null dir, or a plain file, lists as null and ends the recursion. Each child is emptied
        // before it is deleted, because File.delete fails on a folder that is not empty.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // A plain file lists as null, so its own length is its size.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += getFolderSize(child);
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024, up to GB at most. For example, 1536 bytes gives "1.50KB", while
        // anything under 1024 prints as whole bytes, such as "512B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}

/*
 * Sums and deletes the files under the internal and external cache folders of the given context,
 * recursing through sub-folders.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size for the settings screen, and clearing it.
 */
public class LocaUtil {
    private final Context context;

    public LocaUtil(Context context) {
        this.context = context;
    }

    /** The size of the internal and external cache folders, e.g. "0K", "12.5K", "3.2M". */
    public String getCacheSize() {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Below 1 MiB the size is shown in K with one decimal: 12800 bytes gives "12.5K" and 500
        // gives "0.5K". From 1048576 bytes on it is shown in M, so 3355443 gives "3.2M".
        if (bytes < 1024 * 1024) return bytes == 0 ? "0K" : String.format(Locale.ROOT, "%.1fK", bytes / 1024.0);
        return String.format(Locale.ROOT, "%.1fM", bytes / (1024.0 * 1024));
    }

    /** Deletes what the cache folders hold, keeping the folders. */
    public void clearAppCache() {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        // A missing folder counts as 0, such as an external cache when storage is unavailable.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += size(child);
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a folder
            // that still holds files. Failed deletes are ignored.
            clear(child);
            child.delete();
        }
    }
}

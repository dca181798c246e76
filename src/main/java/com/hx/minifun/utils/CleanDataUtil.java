/*
 * Measures and empties the app's internal cache directory and, when one exists, its external cache
 * directory. getTotalCacheSize sums file lengths recursively and formats them with one decimal in
 * K, M or G; clearAllCache deletes everything inside both directories but keeps the directories
 * themselves.
 */
package com.hx.minifun.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class CleanDataUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            size += getFolderSize(externalCacheDir);
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            deleteContents(externalCacheDir);
        }
    }

    /**
     * A null or missing path counts as 0, and a directory whose listFiles returns null adds
     * nothing either.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Subdirectories are emptied before delete() is called on them, since File.delete does not
        // remove a non-empty directory.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * 0 字节为 "0.0K"，与清理后设置页显示的文字一致
     */
    private static String formatSize(long size) {
        // Example: 1536 bytes gives 1.5K; 1048576 bytes gives kb 1024, which fails the test, so mb
        // is 1.0 and it prints 1.0M.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", mb / 1024);
    }
}

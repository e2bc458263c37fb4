package com.android.zjctools.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Directory paths (each ends with "/") and folder helpers.
 */
public class ZFile {

    /** External storage root. */
    public static String getSDCard() {
        return dir(Environment.getExternalStorageDirectory());
    }

    /** Public DCIM folder. */
    public static String getDCIM() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    /** The app's download folder on external storage, or in its data folder without one. */
    public static String getDownload() {
        Context context = ZTools.getContext();
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file == null) {
            file = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir(file);
    }

    /** The app's cache folder in its data folder. */
    public static String getCacheFromData() {
        return dir(ZTools.getContext().getCacheDir());
    }

    /** The app's cache folder on external storage, or in its data folder without one. */
    public static String getCacheFromSDCard() {
        File file = ZTools.getContext().getExternalCacheDir();
        return file == null ? getCacheFromData() : dir(file);
    }

    private static String dir(File file) {
        file.mkdirs();
        String path = file.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public static boolean createDirectory(String path) {
        File file = new File(path);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Deletes everything inside path, and path itself when deleteSelf is true.
     */
    public static void deleteFolder(String path, boolean deleteSelf) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolder(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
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

    /**
     * Bytes as text: "512Byte", "1.50KB", "2.00MB", "1.00GB", "1.00TB".
     */
    public static String formatSize(long size) {
        double kb = size / 1024d;
        if (kb < 1) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}

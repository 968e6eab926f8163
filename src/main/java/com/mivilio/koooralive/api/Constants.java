package com.mivilio.koooralive.api;

import android.content.Context;

import com.mivilio.koooralive.PrefUtils;

import java.io.File;

/**
 * App settings kept in the app's SharedPreferences (through PrefUtils): font size, the
 * translation and first-use flags, and the football API key.
 */
public class Constants {

    /**
     * These are the preference keys. Renaming one loses the stored value, because old data stays
     * under the old name.
     */
    private static final String FONT = "font";
    private static final String TRANS_LOADED = "trans_loaded";
    private static final String FIRST_USE_DONE = "first_use_done";
    private static final String API_KEY = "api_key";

    /**
     * The font size index: 0 small, 1 medium (the default), 2 large.
     */
    public static int getFont(Context context) {
        // Activities set no theme for 1, so their own theme applies.
        return PrefUtils.initialize(context).getInt(FONT, 1);
    }

    public static void setFont(Context context, int font) {
        PrefUtils.initialize(context).edit().putInt(FONT, font).apply();
    }

    /**
     * True until the player, team and league name tables have been loaded once.
     */
    public static boolean mustLoadTrans(Context context) {
        return !PrefUtils.initialize(context).getBoolean(TRANS_LOADED, false);
    }

    public static void tranUpdated(Context context) {
        PrefUtils.initialize(context).edit().putBoolean(TRANS_LOADED, true).apply();
    }

    /**
     * True until the first team selection has been made.
     */
    public static boolean isFirstUse(Context context) {
        return !PrefUtils.initialize(context).getBoolean(FIRST_USE_DONE, false);
    }

    public static void updateFirstUse(Context context) {
        PrefUtils.initialize(context).edit().putBoolean(FIRST_USE_DONE, true).apply();
    }

    /**
     * Deletes every file and folder under the app's cache folder.
     */
    public static void deleteCache(Context context) {
        try {
            File[] files = context.getCacheDir().listFiles();
            // listFiles returns null on an I/O error or when the path is not a folder.
            if (files != null) {
                for (File file : files) {
                    deleteDir(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteDir(File file) {
        // Children are deleted first, because File.delete fails on a non-empty folder.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // The result is ignored, so a file that cannot be deleted stays in place.
        file.delete();
    }

    /**
     * The football API key (X-RapidAPI-Key): the stored "api_key", else the system property
     * koooralive.football.key.
     */
    public static String getMyKey(Context context) {
        String key = PrefUtils.initialize(context).getString(API_KEY, null);
        // An empty stored key counts as missing and falls back to the system property.
        if (key == null || key.isEmpty()) {
            key = System.getProperty("koooralive.football.key", "");
        }
        return key;
    }
}

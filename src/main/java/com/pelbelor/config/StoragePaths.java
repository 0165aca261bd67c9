/*
 * Builds the app's paths under the storage root's zhljjsx folder and creates its fixed set of
 * subfolders. getFixFilePath and ImageDiskCache point into folders that createDirectories makes,
 * so it has to run before files are written there.
 */
package com.pelbelor.config;

import java.io.File;

import zhl.common.utils.StringUtils;

/**
 * The app's folders under the storage root, and the web page the question screens load.
 */
public class StoragePaths {

    /** Question web page, set from the server's config (request 144). */
    public static String indexPageUrl = "";

    /** Keeps the database under the storage root, where it can be looked at. */
    public static boolean isDebug = false;

    /**
     * Paths relative to basePath(). A nested entry such as videos/Android/data gets every missing
     * parent from mkdirs, and a folder that already exists is left as it is.
     */
    private static final String[] DIRECTORIES = {"image", "audio", "videos/Android/data", "dubbing", "srt", "apk", "db", "patch"};

    private static String basePath() {
        return StringUtils.getStoragePath() + "/zhljjsx";
    }

    /**
     * Where a downloaded Tinker patch is kept until it is applied.
     */
    public static String getFixFilePath() {
        return basePath() + "/patch/patch.apk";
    }

    public static void createDirectories() {
        for (String directory : DIRECTORIES) {
            new File(basePath(), directory).mkdirs();
        }
    }
}

/*
 * A static map from a download's key to its CacheCleaner entry. VideoCache writes into the entry
 * as files arrive, and screens read it by key when a DownloadHolder event comes. start puts a
 * fresh entry in LOADING with progress 0, replacing any earlier entry under the same key.
 */
package com.pelbelor.math.aphone.download;

import com.pelbelor.math.aphone.event.DownloadHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state and progress of each download, under its downloader key, kept until its reader
 * removes it.
 */
public class CacheCleaner {

    private static final Map<Long, CacheCleaner> tasks = new ConcurrentHashMap<>();

    /**
     * VideoCache.finish sets this to SUCCESS or FAILURE; until then it stays LOADING.
     */
    DownloadHolder.LoadState state = DownloadHolder.LoadState.LOADING;
    /** 0-100 over all files of the download. */
    int progress;

    static CacheCleaner start(long id) {
        CacheCleaner task = new CacheCleaner();
        tasks.put(id, task);
        return task;
    }

    public static CacheCleaner getTask(long id) {
        return tasks.get(id);
    }

    public static void remove(long id) {
        tasks.remove(id);
    }

    /**
     * Forgets every download's state.
     */
    public static void clean() {
        tasks.clear();
    }

    public DownloadHolder.LoadState getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}

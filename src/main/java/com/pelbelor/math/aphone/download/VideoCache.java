/*
 * Each downloader fetches its files one request at a time on a shared Volley queue, and the
 * success listener of file i starts file i+1 until the index reaches the list size. Progress goes
 * into the CacheCleaner entry that download creates. finish records the end state, drops the
 * downloader from the map, and then tells the callbacks before posting the event. A downloader
 * therefore serves one run, and getDownloader afterwards returns a new one without callbacks.
 */
package com.pelbelor.math.aphone.download;

import android.webkit.MimeTypeMap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.android.volley.toolbox.Volley;
import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.ResourceFileEn;
import com.pelbelor.math.aphone.event.DownloadHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zhl.common.utils.StringUtils;

/**
 * Where resource files are cached (type 1 image, 2 audio, 3 video, -10002 the Tinker patch), and
 * the downloaders that fetch them there. A download's state and progress are kept in
 * {@link CacheCleaner} under the downloader's key and announced as {@link DownloadHolder} events;
 * its end also goes to the {@link DownloadCallback}s.
 */
public class VideoCache {

    private static final String TEMP_SUFFIX = ".tmp";

    private static final Map<Integer, VideoCache> downloaders = new ConcurrentHashMap<>();
    private static RequestQueue queue;

    private final int key;
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    /**
     * True from download until finish, so a second download call cannot start a parallel chain.
     */
    private boolean running;

    private VideoCache(int key) {
        this.key = key;
    }

    public static String getCachePath(int type, long id, String url) {
        if (type == -10002) {
            return StoragePaths.getFixFilePath();
        }
        String folder;
        switch (type) {
            case 1:
                folder = "image/";
                break;
            case 2:
                folder = "audio/";
                break;
            case 3:
                folder = "videos/Android/data/";
                break;
            default:
                folder = "";
                break;
        }
        // The name is the id, the hex of the URL's hashCode and the URL's extension when
        // MimeTypeMap finds one. For example, id 42 with a URL ending in a.mp4 gives 42_<hex>.mp4
        // under zhljjsx/videos/Android/data/, while an unlisted type puts the file directly under
        // zhljjsx/.
        String name = id + "_" + Integer.toHexString(url.hashCode());
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!extension.isEmpty()) {
            name += "." + extension;
        }
        return StringUtils.getStoragePath() + "/zhljjsx/" + folder + name;
    }

    /**
     * The downloader under this key; a finished one is replaced by a new one.
     */
    public static VideoCache getDownloader(int key) {
        VideoCache downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new VideoCache(key);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    /**
     * Stops every download and forgets the downloaders; finished files stay.
     */
    public static void clearCache() {
        if (queue != null) {
            // Cancels every request on this queue whatever its tag. Volley then calls neither
            // listener, so those chains never reach finish and their CacheCleaner entries stay
            // LOADING.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        downloaders.clear();
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(App.getContext());
        }
        return queue;
    }

    public void addCallback(DownloadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Fetches the files one after another, each to its cache path; while it runs, another call
     * to this downloader is ignored.
     *
     * @param tag kept on the requests
     */
    public void download(List<ResourceFileEn> files, Object tag) {
        if (running) {
            return;
        }
        running = true;
        load(files, 0, CacheCleaner.start(key), tag);
    }

    private void load(final List<ResourceFileEn> files, final int index, final CacheCleaner task, final Object tag) {
        // Reached after the last file, or at once for an empty list, which then ends in SUCCESS
        // with progress still 0.
        if (index == files.size()) {
            finish(task, DownloadHolder.LoadState.SUCCESS);
            return;
        }
        ResourceFileEn file = files.get(index);
        final File target = new File(getCachePath(file.type, file.id, file.url));
        // The file is written to a .tmp path next to the target, so an interrupted download never
        // leaves a partial file at the cache path.
        FileDownloadRequest request = new FileDownloadRequest(Request.Method.GET, file.url, target.getPath() + TEMP_SUFFIX, true,
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        // The old copy is removed first so the rename can take its name, and then
                        // the next file is requested.
                        target.delete();
                        response.renameTo(target);
                        load(files, index + 1, task, tag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // One failed file ends the whole download, and the files already fetched
                        // stay in the cache.
                        finish(task, DownloadHolder.LoadState.FAILURE);
                    }
                });
        request.setProgressListener(new FileDownloadRequest.ProgressListener() {
            @Override
            public void onProgress(boolean cached, long total, long progress) {
                // The overall percentage is the finished files plus the current file's fraction,
                // divided by the count. For example, 4 files with the second (index 1) half done
                // gives (1 + 0.5) × 100 / 4 = 37.
                task.progress = (int) ((index + (float) progress / total) * 100 / files.size());
                // The event carries no key, so subscribers read their own CacheCleaner entry for
                // the numbers.
                EventBus.getDefault().post(new DownloadHolder(DownloadHolder.LoadState.LOADING));
            }
        });
        request.setTag(tag);
        queue().add(request);
    }

    private void finish(CacheCleaner task, DownloadHolder.LoadState state) {
        task.state = state;
        running = false;
        downloaders.remove(key);
        for (DownloadCallback callback : callbacks) {
            if (state == DownloadHolder.LoadState.SUCCESS) {
                callback.onComplete();
            } else {
                callback.onFailure();
            }
        }
        EventBus.getDefault().post(new DownloadHolder(state));
    }
}

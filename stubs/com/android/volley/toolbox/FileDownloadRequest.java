// Stand-in for the file download request of the maker's Volley fork, which is not served here;
// written on top of the served Volley (com.android.volley:volley), whose stock toolbox has none.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads a URL into a file and delivers the file. Volley hands over the whole body at once,
 * so progress is reported, on the main thread, while the body is written to the file.
 */
public class FileDownloadRequest extends Request<File> {

    public interface ProgressListener {
        void onProgress(boolean cached, long total, long progress);
    }

    private static final int CHUNK_SIZE = 64 * 1024;

    private final File file;
    private final boolean overwrite;
    private final Response.Listener<File> listener;
    private ProgressListener progressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param overwrite replace the file if it exists, or else append to it
     */
    public FileDownloadRequest(int method, String url, String path, boolean overwrite,
                               Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.file = new File(path);
        this.overwrite = overwrite;
        this.listener = listener;
        setShouldCache(false);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, !overwrite)) {
            int written = 0;
            while (written < data.length) {
                int length = Math.min(CHUNK_SIZE, data.length - written);
                out.write(data, written, length);
                written += length;
                postProgress(response.notModified, data.length, written);
            }
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        return Response.success(file, null);
    }

    private void postProgress(final boolean cached, final long total, final long progress) {
        final ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(cached, total, progress);
                }
            });
        }
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }
}

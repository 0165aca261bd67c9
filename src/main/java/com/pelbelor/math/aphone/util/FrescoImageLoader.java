/*
 * Loads images for the Unicorn image loader interface through Fresco's image pipeline. The
 * synchronous call answers only from the decoded bitmap memory cache. The asynchronous call
 * fetches and decodes, copies the bitmap off the main thread and reports to the listener on the
 * main thread. Both calls return RGB_565 copies, so callers never hold the bitmaps behind Fresco's
 * closeable references.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class FrescoImageLoader implements UnicornImageLoader {

    private Context context;

    public FrescoImageLoader(Context context) {
        // Keeps the application context so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        Bitmap bitmap = null;

        ImagePipeline pipeline = Fresco.getImagePipeline();
        // Never touches disk or network: an image not already in the bitmap memory cache gives
        // null at once.
        if (!pipeline.isInBitmapMemoryCache(Uri.parse(uri))) {
            return bitmap;
        }

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resizing applies only when both sizes are positive; 0 or less for either loads at
        // decoded size.
        if (width > 0 && height > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }

        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchImageFromBitmapCache(request, context);
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        try {
            if (imageReference != null) {
                CloseableImage closeableImage = imageReference.get();
                // Images that are not a CloseableBitmap leave the result null.
                if (closeableImage != null && closeableImage instanceof CloseableBitmap) {
                    CloseableBitmap closeableBitmap = (CloseableBitmap) closeableImage;
                    Bitmap source = closeableBitmap.getUnderlyingBitmap();
                    if (source != null && !source.isRecycled()) {
                        // The copy stays valid after the data source and reference are closed in
                        // finally.
                        bitmap = source.copy(Bitmap.Config.RGB_565, false);
                    }
                }
            }
        } finally {
            dataSource.close();
            CloseableReference.closeSafely(imageReference);
        }
        return bitmap;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        if (width > 0 && height > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = builder.build();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(request, context);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                // Without a listener the result is dropped and no copy is made.
                if (listener == null) {
                    return;
                }

                // The copy runs on an AsyncTask worker and onPostExecute hands the result back on
                // the main thread; a null or recycled source becomes onLoadFailed(null).
                new AsyncTask<Bitmap, Object, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Bitmap... params) {
                        return copyBitmap(params);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        notifyResult(bitmap);
                    }

                    protected Bitmap copyBitmap(Bitmap... srcBitmap) {
                        Bitmap bitmap = srcBitmap[0];
                        if (bitmap != null && !bitmap.isRecycled()) {
                            return bitmap.copy(Bitmap.Config.RGB_565, false);
                        } else {
                            return null;
                        }
                    }

                    protected void notifyResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            listener.onLoadComplete(bitmap);
                        } else {
                            listener.onLoadFailed(null);
                        }
                    }
                }.execute(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (listener != null) {
                    // Passes Fresco's failure cause on to the listener.
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        };
        // Callbacks run on the UI thread through the immediate executor, which is also where the
        // AsyncTask is started.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}

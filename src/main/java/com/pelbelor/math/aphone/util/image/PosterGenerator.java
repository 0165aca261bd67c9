/*
 * Builds a 720x1280 share poster on a background thread. It first gathers a background, a QR code
 * and a head image into a shared map: http URLs are downloaded with Volley, and a missing head URL
 * falls back to a bundled default image. The thread polls the map until all three images are
 * present or a wait limit passes. It then draws the QR code and a white-ringed round head onto the
 * resized background, followed by several text blocks. The result goes to the PosterCallback,
 * which is read only when the worker finishes; saveToFile writes a finished poster as a JPEG and
 * recycles it.
 */
package com.pelbelor.math.aphone.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PosterGenerator {

    // Filled on the main thread by the image replies and read by the worker thread.
    private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private PosterCallback callback;
    /**
     * Created lazily by loadBitmap and stopped and dropped after each wait, so every
     * generatePoster run uses a fresh queue.
     */
    private RequestQueue requestQueue;

    /**
     * With the pre-increment check and a 300 ms sleep, the loop sleeps at most 19 times, about 5.7
     * seconds, before giving up.
     */
    private final int waitCycleLimit = 20;

    /**
     * Both methods are called on the worker thread, not the main thread, so any UI work inside
     * them has to be posted.
     */
    public interface PosterCallback {
        void onSuccess(Bitmap poster);

        void onFailure();
    }

    /**
     * Returns at once; the poster arrives later through the callback. Each run clears the single
     * shared map, so two runs in flight share the same images.
     */
    public void generatePoster(final String backgroundUrl, final String qrCodeUrl, final String headUrl, final String appName, final String rightText, final String centerText, final String lines) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing keeps images from an earlier poster from counting toward the three this
                // run needs.
                bitmapCache.clear();
                // An empty or non-http background or QR URL makes loadBitmap do nothing, so the
                // map never reaches three and the run fails after the full wait.
                loadBitmap(backgroundUrl, "background");
                loadBitmap(qrCodeUrl, "qrCode");
                if (!TextUtils.isEmpty(headUrl) && headUrl.startsWith("http"))
                    loadBitmap(headUrl, "head");
                else {
                    // A sex value of 2 picks the girl default head and any other value picks the
                    // boy one; the image is put synchronously, so only two downloads remain to
                    // wait for.
                    int resId = App.getUserInfo().sex == 2 ? R.mipmap.default_head_girl : R.mipmap.default_head_boy;
                    bitmapCache.put("head", BitmapFactory.decodeResource(App.getContext().getResources(), resId));
                }
                // 等待三张图片全部加载完成
                int cycleCount = 0;
                // For example, if both downloads land within 600 ms, the loop exits after two
                // sleeps.
                while (++cycleCount < waitCycleLimit && bitmapCache.size() < 3) {
                    SystemClock.sleep(300);
                }
                if (requestQueue != null) {
                    requestQueue.stop();
                    requestQueue = null;
                }

                // A failed download never puts an entry, so any failure ends here, but only after
                // the whole wait has run out.
                if (bitmapCache.size() < 3) {
                    if (callback != null)
                        callback.onFailure();
                } else {
                    // composePoster and drawTexts both draw onto the same resized background
                    // bitmap, so drawTexts returns that bitmap.
                    Bitmap composedPoster = composePoster(bitmapCache.get("background"), bitmapCache.get("qrCode"), bitmapCache.get("head"));
                    composedPoster = drawTexts(composedPoster, appName, rightText, centerText, lines);
                    if (callback != null) {
                        if (composedPoster != null)
                            callback.onSuccess(composedPoster);
                        else callback.onFailure();
                    } else {
                        // With no callback to hand it to, the poster is recycled to free its
                        // memory.
                        if (composedPoster != null && !composedPoster.isRecycled())
                            composedPoster.recycle();
                    }
                }

            }
        }).start();
    }


    /**
     * Decodes at most 720x1280 with CENTER_CROP in RGB_565. Volley delivers replies on the main
     * thread, which is where the map is filled. On error it only shows a toast and stores nothing.
     */
    private void loadBitmap(String url, final String key) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(App.getOauthApplicationContext());
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    bitmapCache.put(key, response);
                }
            }, 720, 1280, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(App.getContext(), "图片下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            imageRequest.setTag(url);
            requestQueue.add(imageRequest);
        }
    }

    /**
     * For a 720x1280 canvas, the 112 px QR code is centred at x = (720-112)/2 = 304 and placed at
     * y = 1280-112-140 = 1028. The white disc is 162+6 = 168 px wide at x = (720-168)/2 = 276, y =
     * 145. The head is drawn 3 px inside the disc, leaving a 3 px ring.
     */
    private Bitmap composePoster(Bitmap background, Bitmap qrCode, Bitmap head) {
        int qrCodeSize = 112;
        int headSize = 162;
        int leftRadius = 145;
        int whiteStroke = 6;
        int qrCodeOffset = 180 - 40;

        Bitmap composedPic = BitmapUtils.resize(background, 720, 1280);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int composedWidth = composedPic.getWidth();
        int composedHeight = composedPic.getHeight();

        //background
        Canvas canvas = new Canvas(composedPic);

        //qrcode
        Bitmap qrCodeResize = BitmapUtils.resize(qrCode, qrCodeSize, qrCodeSize);
        canvas.drawBitmap(qrCodeResize, (composedWidth - qrCodeResize.getWidth()) / 2.f, composedHeight - qrCodeResize.getHeight() - qrCodeOffset, paint);
        canvas.save();

        // Once drawn, the resized QR code's pixels live on composedPic, so the copy is freed.
        recycleBitmap(qrCodeResize);

        //white circle
        Bitmap headResize = BitmapUtils.resize(head, headSize, headSize);
        Bitmap circleHead = BitmapUtils.toCircle(headResize);
        float circleSize = headResize.getWidth() + whiteStroke;
        float circleHeight = headResize.getHeight() + whiteStroke;
        float circleStartInX = (composedWidth - circleSize) / 2.f;
        float circleStartInY = leftRadius;

        RectF rectF = new RectF(circleStartInX, circleStartInY, circleStartInX + circleSize, circleStartInY + circleHeight);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        // The paint uses its default fill style, so this draws a solid white disc behind where the
        // head goes.
        canvas.drawOval(rectF, paint);

        canvas.save();

        //head
        canvas.drawBitmap(circleHead, circleStartInX + 3, circleStartInY + 3, paint);

        canvas.save();

        // Both head bitmaps have been drawn by now and are freed.
        recycleBitmap(headResize);
        recycleBitmap(circleHead);

        return composedPic;
    }

    /**
     * All baselines are fixed pixel offsets plus fontMetrics.bottom at the current size. Null
     * lines throws on split; on the worker thread that ends the run with no callback.
     */
    private Bitmap drawTexts(Bitmap composedPoster, String appName, String rightText, String centerText, String lines) {
        int horPadding = 45;
        int picPadding = 50;
        int composedWidth = composedPoster.getWidth();
        int composedHeight = composedPoster.getHeight();

        Canvas canvas = new Canvas(composedPoster);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        Typeface bold = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        paint.setTypeface(bold);

        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        paint.getFontMetrics(fontMetrics);

        float startYInText = 60 + fontMetrics.bottom;

        //draw app name
        canvas.drawText(appName,
                horPadding + 6,
                startYInText,
                paint);

        // The small label starts right after the 40 px app name, which is drawn from x = 45 + 6 =
        // 51.
        float recNameStartInX = horPadding + 6 + paint.measureText(appName);

        //recreational name
        String recreationName = "每日科普";

        paint.setTextSize(21);
        float oldBottom = fontMetrics.bottom;
        paint.getFontMetrics(fontMetrics);
        // Moves the baseline up by however much bottom shrank from 40 px to 21 px text; for
        // example, a drop in bottom from 10 to 5 raises it by 5.
        float updateFontSizeStartYInText = startYInText - (oldBottom - fontMetrics.bottom);

        char[] charArray = recreationName.toCharArray();

        // The first character starts one character width after the app name. Each following
        // character advances by the width of two characters, leaving a one-character gap between
        // letters.
        float originalSize = recNameStartInX + paint.measureText("字");
        float charSizeInPading = paint.measureText("俩字");
        for (int i = 0; i < charArray.length; i++) {
            canvas.drawText(charArray,
                    i,
                    1,
                    originalSize,
                    updateFontSizeStartYInText,
                    paint);
            originalSize += charSizeInPading;
        }

        //draw right text
        paint.setTextSize(42);
        // Right-aligns the 42 px text so it ends 50 px from the right edge.
        float rightTextStartInX = composedPoster.getWidth() - picPadding - paint.measureText(rightText);
        paint.getFontMetrics(fontMetrics);
        float rightTextStartInY = 70 + fontMetrics.bottom;
        canvas.drawText(rightText,
                rightTextStartInX,
                rightTextStartInY,
                paint);

        canvas.save();

        //draw center text
        int belongGap = 0;

        paint.setTextSize(29);
        paint.getFontMetrics(fontMetrics);
        float centerTextStartInX = (composedWidth - paint.measureText(centerText)) / 2.f;
        // With belongGap at 0, the baseline sits at 343 plus bottom at 29 px.
        float centerTextStartInY = 343 + belongGap + fontMetrics.bottom;

        canvas.drawText(centerText,
                centerTextStartInX,
                centerTextStartInY,
                paint);

        canvas.save();

        //draw lines
        paint.setTextSize(29);
        paint.getFontMetrics(fontMetrics);
        float lineStartInY = 420;
        // Each newline-separated line is centred on its own. Baselines start at 420 and step by 30
        // plus bottom.
        for (String s : lines.split("\\n")) {

            float lineStartInX = (composedWidth - paint.measureText(s)) / 2.f;
            canvas.drawText(s,
                    lineStartInX,
                    lineStartInY,
                    paint);
            canvas.save();
            lineStartInY += (30 + fontMetrics.bottom);
        }

        //draw WordInBottom
        paint.setTextSize(23);
        // The full string is measured once to centre the whole bottom line. It is then drawn in
        // two runs: a normal-weight prefix and a bold name plus "App".
        String bottomPart = "长按识别二维码  下载" + appName + "App";
        float bottomPartStartInX = (composedWidth - paint.measureText(bottomPart)) / 2.f;
        paint.getFontMetrics(fontMetrics);
        // The baseline sits 74 px above the bottom edge, less the font's bottom.
        float bottomPartStartInY = composedHeight - fontMetrics.bottom - 74;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        canvas.drawText("长按识别二维码  下载",
                bottomPartStartInX,
                bottomPartStartInY,
                paint);

        paint.setTypeface(bold);
        // The bold part starts where the prefix ends.
        bottomPartStartInX += paint.measureText("长按识别二维码  下载");
        canvas.drawText(appName + "App",
                bottomPartStartInX,
                bottomPartStartInY,
                paint);
        return composedPoster;
    }

    /**
     * Writes a quality-100 JPEG to the external storage root, named with the current millisecond
     * time. The poster is then recycled and can't be reused. A null poster writes nothing and
     * returns null.
     */
    public File saveToFile(Bitmap composedPoster) throws IOException {
        File mediaFile = null;
        if (composedPoster != null) {
            mediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Acme-" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(mediaFile);
            composedPoster.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            composedPoster.recycle();
        }
        return mediaFile;
    }

    /**
     * Null or already recycled bitmaps are skipped, but a garbage collection is requested on every
     * call.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        System.gc();
    }

    /**
     * The worker reads this only when it finishes, so it may be set after generatePoster as long
     * as that happens before the wait ends.
     */
    public void setCallback(PosterCallback callback) {
        this.callback = callback;
    }
}

/*
 * Two helpers that each return a new ARGB_8888 bitmap and leave the source as it was.
 */
package com.pelbelor.math.aphone.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class BitmapUtils {

    /**
     * A new mutable bitmap of the given size holding the source stretched to it, so a Canvas can
     * draw on the result.
     */
    public static Bitmap resize(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect takes the whole source, and the filter flag smooths the scaling.
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The largest centred circle of the source, transparent outside it.
     */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not offset, so the source's top-left corner maps to the result's. For a
        // 200×100 source, size is 100 and the circle shows the source's left 100×100 square.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}

/*
 * Draws a filled circle in the current color and, once an animation position is set, a check-mark
 * stroke that grows from left to right across it. The owning view drives both through setColor and
 * setAnim, for example from property animators, and each setter invalidates so onDraw repaints
 * with the new state.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.math.aphone.R;

public class DownloadFinishView extends View {
    private Paint paint;
    //背景颜色
    private int color;
    private Path path;
    //动画位置
    private float animPosition;

    public DownloadFinishView(Context context) {
        this(context, null);
    }

    public DownloadFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        path = new Path();
        color = ContextCompat.getColor(context, R.color.round_download_bg_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        paint.setStyle(Paint.Style.FILL); //实心
        //设置画笔颜色
        paint.setColor(color);
        //设置圆环的宽度
        paint.setStrokeWidth(0);
        //消除锯齿
        paint.setAntiAlias(true);
        //画出圆圈
        canvas.drawCircle(width / 2.0f, width / 2.0f, width / 2.0f, paint);
        // Zero is the initial value, so a fresh view shows only the circle until setAnim is
        // called.
        if (animPosition != 0) {
            // 绘制"V"字型
            path.reset();
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE); //空心
            paint.setColor(ContextCompat.getColor(getContext(), R.color.round_download_bg_color));
            //绘制第一笔
            path.moveTo(0.2f * width, 0.5f * width);
            // The first stroke runs down and right at 45 degrees from (0.2w, 0.5w) to (0.425w,
            // 0.725w); while the position is in that range the end point follows it, e.g. width
            // 100 and position 30 gives a line to (30, 60).
            if (animPosition >= 0.2f * width && animPosition <= 0.425f * width) {
                path.lineTo(animPosition, animPosition - 0.2f * width + 0.5f * width);
            } else {
                path.lineTo(0.425f * width, 0.725f * width);
                path.lineTo(animPosition, 0.725f * width - (animPosition - 0.425f * width));
            }
            canvas.drawPath(path, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /**
     * Converts a fraction of the width to pixels, so 0.775 on a 100-pixel view becomes 77.5;
     * before layout the width is zero and no mark is drawn.
     */
    public void setAnim(float animPosition) {
        this.animPosition = getWidth() * animPosition;
        invalidate();
    }
}

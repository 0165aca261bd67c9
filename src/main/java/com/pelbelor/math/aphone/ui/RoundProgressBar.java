/*
 * Draws a circular progress indicator in layers: a filled background disc, an inset ring, an
 * optional centered percentage or pause icon, and a progress arc from the top, sweeping clockwise.
 * Colors, sizes, max, text display and style come from XML attributes at construction, with
 * defaults when unset. setProgress and setPaused change state under the object lock and ask for a
 * redraw through postInvalidate, so they can be called from a worker thread. onDraw reuses one
 * Paint and one RectF for every layer, changing paint settings between layers.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.math.aphone.R;

/**
 * 带进度条的小圆圈
 */

public class RoundProgressBar extends View {
    /**
     * Values of the style attribute; STROKE draws the progress as an arc along the ring and is the
     * only style that shows the text or pause icon, FILL draws a pie slice.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    /**
     * Reused by each draw to hold the bounds of the progress arc, so no rectangle is allocated per
     * frame.
     */
    public RectF arcRect = new RectF();
    private boolean paused = false;
    private Paint paint = new Paint();

    //圆形颜色
    private int circleColor;
    //背景填充颜色
    private int bgColor;
    //圆形进度颜色
    private int circleProgressColor;
    //中间进度百分比的字符串的颜色
    private int textColor;
    //中间进度百分比的字符串的字体
    private float textSize;
    //圆环的宽度
    private float roundWidth;
    //最大进度
    private int max;
    //当前进度
    private int progress;
    //是否显示中间的进度
    private boolean showText;
    //进度的风格，实心或者空心
    private int style;

    /**
     * Static, so the pause icon is decoded on first need and shared by every instance.
     */
    private static Bitmap stopBitmap = null;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //从xml加载属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, ContextCompat.getColor(context,R.color.round_download_color));
        bgColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundBgColor, ContextCompat.getColor(context,R.color.round_download_bg_color));
        // Defaults when the attributes are absent: opaque white progress, opaque green text, 15 px
        // text, 4 px ring, max 100, text hidden, stroke style.
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFFFFFFF);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFF00FF00);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 4);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STYLE_STROKE);

        //销毁TypedArray对象，重复利用资源
        mTypedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width sets the circle geometry, so the circles fit a square view; the height is
        // used only to center the pause icon.
        int width = getWidth();

        /**
         * 画背景色
         */
        paint.setStyle(Paint.Style.FILL); //实心
        //设置画笔颜色
        paint.setColor(bgColor);
        //设置圆环的宽度
        paint.setStrokeWidth(0);
        //消除锯齿
        paint.setAntiAlias(true);
        //画出圆圈
        canvas.drawCircle(width / 2.0f, width / 2.0f, width / 2.0f, paint);

        /**
         * 画出圆环
         */
        float centre = width / 2.0f;  //获取圆心的x坐标
        //圆环半径向内缩小，使进度条不超出背景圆
        float radius = (centre - 3 * roundWidth / 2);
        paint.setStyle(Paint.Style.STROKE); //空心
        //设置画笔颜色
        paint.setColor(circleColor);
        //设置圆环的宽度
        paint.setStrokeWidth(roundWidth);
        //画出圆圈
        canvas.drawCircle(centre, centre, radius, paint);

        /**
         * 画百分比数字，暂时更改画笔的颜色
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        //设置字体大小
        paint.setTextSize(textSize);
        //设置字体样式
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        //获取当前完成的百分比
        int percent = (int) (((float) progress / (float) max) * 100);
        // 设置居中对齐--故需要设置字体宽度
        float textWidth = paint.measureText(percent + "%");

        // Percent is truncated, so progress 37 of max 60 gives 61.67 and shows as 61%; the text
        // width is measured before this check so the label can be centered.
        if (showText && percent >= 0) { //中间进度是否显示，同时不小于0
            if (style == STYLE_STROKE) {
                //暂停时显示暂停图标
                if (paused) {
                    // Decoded only the first time any instance is drawn while paused.
                    if (stopBitmap == null) {
                        stopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_stop1);
                    }

                    // Integer halves of the width, icon size and height are used, so the icon is
                    // centered to within a pixel.
                    canvas.drawBitmap(stopBitmap, width / 2 - stopBitmap.getWidth() / 2, (getHeight() - stopBitmap.getHeight()) / 2, null);
                } else {
                    //画出百分比数字
                    canvas.drawText(percent + "%", centre - textWidth / 2, textSize / 2 + centre, paint); //画进度百分比
                }
            }
        }

        /**
         * 画出进度
         */
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色

        // The arc box uses the ring's radius, so with width 100 and ring width 4 the radius is 44
        // and the box spans 6 to 94, placing the arc over the ring.
        arcRect.left = centre - radius;
        arcRect.top = centre - radius;
        arcRect.right = centre + radius;
        arcRect.bottom = centre + radius;

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Start angle 270 is the top of the circle; the sweep scales progress to 360
                // degrees, e.g. 25 of 100 gives 90 degrees, ending at the right.
                canvas.drawArc(arcRect, 270, (float) (360 * progress) / max, false, paint);
                break;
            }
            case STYLE_FILL: {
                //画成扇形
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // At zero progress the fill style draws nothing over the ring.
                if (progress != 0) {
                    canvas.drawArc(arcRect, 270, (float) (360 * progress) / max, true, paint);
                }
                break;
            }
        }
    }

    /**
     * Synchronized like the other progress accessors; postInvalidate lets any thread call it.
     */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        postInvalidate();
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Only negatives are rejected; the stored progress is not re-clamped to the new max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }


    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Calling this also makes the view visible. A negative value throws, and a value above max is
     * clamped, so 150 with max 100 stores 100.
     */
    public synchronized void setProgress(int progress) {
        setVisibility(VISIBLE);
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * These color and size setters only change fields without invalidating, so the change shows at
     * the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}

/*
 * Draws a solid colour band of fixed height below each RecyclerView child except the last visible
 * one, and reserves that much empty space under every item so the band has room.
 */
package com.pelbelor.math.aphone.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import zhl.common.utils.StringUtils;

/**
 * 类描述：recycleview 自定义item间隔
 */

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    private int dividerHeight;

    /**
     * The colour comes from a resource, and the height goes through StringUtils.dipToPx, so
     * dividerHeight holds the pixel value used both for drawing and for the offsets.
     */
    public DividerDecoration(Context context, @ColorRes int colorResId, int dividerHeight) {
        divider = new ColorDrawable(ContextCompat.getColor(context, colorResId));
        this.dividerHeight = StringUtils.dipToPx(context,dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bands span the padded width. Each band starts at the child's bottom plus its bottom
        // margin: a bottom of 200, a margin of 8 and a height of 2 paint rows 208 to 210.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The check counts visible children only, so the bottom-most child on screen gets no
            // band even when more adapter items follow it. With three children, only the first two
            // are drawn under.
            if (i < childCount - 1) {
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets dividerHeight of bottom space, so the last item
        // keeps an empty gap with no band painted in it.
        outRect.set(0, 0, 0, dividerHeight);
    }
}

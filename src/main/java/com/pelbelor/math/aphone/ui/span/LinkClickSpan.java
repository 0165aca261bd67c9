/*
 * A clickable text span, drawn black and underlined, that forwards clicks to the listener it was
 * given.
 */
package com.pelbelor.math.aphone.ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkClickSpan extends ClickableSpan{
    private View.OnClickListener listener;

    public LinkClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link colour with black.
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(true);
    }
    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}

package com.pelbelor.math.aphone.ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkClickSpan extends ClickableSpan{
    private View.OnClickListener l;

    public LinkClickSpan(View.OnClickListener l) {
        this.l = l;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(true);
    }
    @Override
    public void onClick(View widget) {
        if (l != null) {
            l.onClick(widget);
        }
    }
}

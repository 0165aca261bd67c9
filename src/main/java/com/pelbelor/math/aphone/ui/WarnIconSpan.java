/*
 * Passes everything to ImageSpan; verticalAlignment is ImageSpan's ALIGN_BOTTOM or ALIGN_BASELINE.
 */
package com.pelbelor.math.aphone.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * The warning icon drawn in place of a character of a notice.
 */
public class WarnIconSpan extends ImageSpan {

    public WarnIconSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}

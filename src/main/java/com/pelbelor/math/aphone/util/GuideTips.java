/*
 * Lays a full-size guide overlay over a parent container and places the overlay's first child with
 * the given layout params. The overlay removes itself on the first touch it receives.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelbelor.math.aphone.R;

public class GuideTips {

    public static boolean shown;

    public static void setup(Context context) {

    }

    public static void showGuideTips(Context context, final ViewGroup parent,
                                     RelativeLayout.LayoutParams params) {
        final View guideView = View.inflate(context, R.layout.image_guide_tips, null);
        ((ViewGroup) guideView).getChildAt(0).setLayoutParams(params);
        // FrameLayout params that match the parent make the overlay cover the whole container and
        // catch touches anywhere.
        guideView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Removal happens on the first touch event, usually the down. Returning false
                // leaves that event unconsumed.
                parent.removeView(guideView);
                return false;
            }
        });
        parent.addView(guideView);
    }
}

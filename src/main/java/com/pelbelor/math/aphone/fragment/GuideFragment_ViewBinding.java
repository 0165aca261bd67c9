/*
 * Links GuideFragment's image and enter-button fields to the inflated layout and sends enter taps
 * to onViewClicked through a debouncing listener. unbind nulls both fields and removes that
 * listener, and a second call throws.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.math.aphone.R;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;

    /**
     * Held so unbind can detach the click listener it set.
     */
    private View enterView;

    @UiThread
    public GuideFragment_ViewBinding(final GuideFragment target, View source) {
        this.target = target;

        View view;
        target.mIvGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mIvGuide'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.iv_enter, "field 'mIvEnter' and method 'onViewClicked'");
        target.mIvEnter = Utils.castView(view, R.id.iv_enter, "field 'mIvEnter'", ImageView.class);
        enterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideFragment target = this.target;
        // Clearing this.target first makes any later unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGuide = null;
        target.mIvEnter = null;

        enterView.setOnClickListener(null);
        enterView = null;
    }
}

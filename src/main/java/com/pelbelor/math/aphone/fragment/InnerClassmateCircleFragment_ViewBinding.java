/*
 * Binds the fragment's slCircleList field to the view with id sl_circle_list, failing through
 * findRequiredViewAsType if that view is missing. unbind clears the field, and a second unbind
 * throws IllegalStateException because the target reference has already been cleared.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class InnerClassmateCircleFragment_ViewBinding implements Unbinder {
    private InnerClassmateCircleFragment target;

    @UiThread
    public InnerClassmateCircleFragment_ViewBinding(InnerClassmateCircleFragment target, View source) {
        this.target = target;

        target.slCircleList = Utils.findRequiredViewAsType(source, R.id.sl_circle_list, "field 'slCircleList'", ShadowListLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InnerClassmateCircleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slCircleList = null;
    }
}

/*
 * Binds FillHomeworkActivity's back icon, title, and list container by id, starting from a given
 * root view or from the window's decor view. unbind clears the same three fields and refuses to
 * run twice.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class FillHomeworkActivity_ViewBinding implements Unbinder {
    private FillHomeworkActivity target;

    @UiThread
    public FillHomeworkActivity_ViewBinding(FillHomeworkActivity target) {
        // The single-argument form searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FillHomeworkActivity_ViewBinding(FillHomeworkActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType fails when the id is missing or the view has the wrong
        // type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.slFillHomeworkList = Utils.findRequiredViewAsType(source, R.id.sl_fill_homework_list, "field 'slFillHomeworkList'", ShadowListLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FillHomeworkActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.slFillHomeworkList = null;
    }
}

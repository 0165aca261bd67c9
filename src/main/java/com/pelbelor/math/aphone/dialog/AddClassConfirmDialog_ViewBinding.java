/*
 * Connects the AddClassConfirmDialog view fields to the views in its inflated layout and sends
 * taps on the submit text and close image to onViewClicked. The constructor looks up every
 * required id and fails at once if one is missing or has the wrong type. unbind reverses each
 * assignment and detaches the listeners, and it can only run once.
 */
package com.pelbelor.math.aphone.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class AddClassConfirmDialog_ViewBinding implements Unbinder {
    private AddClassConfirmDialog target;

    /**
     * Holds the two clickable views so unbind can remove the listeners set on them.
     */
    private View submitView;
    private View closeView;

    @UiThread
    public AddClassConfirmDialog_ViewBinding(final AddClassConfirmDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or is not a TextView. The quoted field
        // name is used in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTargetCalss = Utils.findRequiredViewAsType(source, R.id.tv_target_calss, "field 'tvTargetCalss'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener ignores further taps until the next frame, so a fast double
        // tap calls onViewClicked only once before the dialog dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddClassConfirmDialog target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTargetCalss = null;
        target.tvSummary = null;
        target.tvWarn = null;
        target.tvSubmit = null;
        target.ivClose = null;

        // Detaching the anonymous listeners stops the views from keeping the dialog reachable
        // after it is destroyed.
        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

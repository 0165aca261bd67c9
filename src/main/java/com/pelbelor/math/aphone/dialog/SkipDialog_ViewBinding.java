/*
 * Connects SkipDialog's annotated fields and click handler to views found under a given root, and
 * undoes that again. The constructor looks up each required id, casts the view to the field's type
 * and stores it on the target. It also wires the action view's click to onViewClicked through a
 * debouncing listener. unbind clears the fields and the click listener, and a second unbind
 * throws.
 */
package com.pelbelor.math.aphone.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.math.aphone.R;

public class SkipDialog_ViewBinding implements Unbinder {
    private SkipDialog target;

    private View goExeciseView;

    @UiThread
    public SkipDialog_ViewBinding(final SkipDialog target, View source) {
        this.target = target;

        View view;
        // The description names the field and method, so a missing or wrong-typed view reports
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_go_execise, "field 'tvGoExecise' and method 'onViewClicked'");
        target.tvGoExecise = Utils.castView(view, R.id.tv_go_execise, "field 'tvGoExecise'", TextView.class);
        goExeciseView = view;
        // The debouncing listener ignores a click that follows too closely on one already
        // delivered, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.sdvGif = Utils.findRequiredViewAsType(source, R.id.sdv_gif, "field 'sdvGif'", SimpleDraweeView.class);
        target.llVideoFinsh = Utils.findRequiredViewAsType(source, R.id.llvideo_finish, "field 'llVideoFinsh'", LinearLayout.class);
        target.rlVideoReward = Utils.findRequiredViewAsType(source, R.id.rl_video_reward, "field 'rlVideoReward'",RelativeLayout.class);
        target.mTVgoldNum = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'mTVgoldNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkipDialog target = this.target;
        // target doubles as the bound flag: it is nulled first, so a repeated unbind throws
        // instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGoExecise = null;
        target.sdvGif = null;
        target.llVideoFinsh = null;
        target.rlVideoReward = null;
        target.mTVgoldNum = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // listener captured.
        goExeciseView.setOnClickListener(null);
        goExeciseView = null;
    }
}

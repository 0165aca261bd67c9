/*
 * Binds QuestionActivity's views by id into its fields and routes taps on the analysis, submit and
 * back views to onViewClicked through debouncing listeners. unbind clears those fields and
 * listeners, and calling it a second time throws.
 */
package com.pelbelor.math.aphone.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class QuestionActivity_ViewBinding implements Unbinder {
    private QuestionActivity target;

    private View desView;
    private View submitView;
    private View backView;

    @UiThread
    public QuestionActivity_ViewBinding(QuestionActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
        this.target = target;

        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mVpQuestion = Utils.findRequiredViewAsType(source, R.id.vp_question, "field 'mVpQuestion'", ViewPager.class);
        // The description string names the field and method needing this view and appears in the
        // error if the id is missing from the layout.
        View desView = Utils.findRequiredView(source, R.id.iv_des, "field 'mIvDes' and method 'onViewClicked'");
        target.mIvDes = Utils.castView(desView, R.id.iv_des, "field 'mIvDes'", ImageView.class);
        this.desView = desView;
        desView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View submitView = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(submitView, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        this.submitView = submitView;
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mPvProgress = Utils.findRequiredViewAsType(source, R.id.pv_progress, "field 'mPvProgress'", ProgressBar.class);
        // The back view gets only a click listener; the activity has no field for it.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        QuestionActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvProgress = null;
        target.mVpQuestion = null;
        target.mIvDes = null;
        target.mBtnSubmit = null;
        target.mPvProgress = null;

        // Removing the listeners drops their references to the target activity before the view
        // references are cleared.
        desView.setOnClickListener(null);
        desView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

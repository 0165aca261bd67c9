/*
 * Binds SignInActivity's six annotated views from a root view and routes taps on the back and sign
 * views to onViewClicked through debouncing listeners; unbind reverses all of it. The one-argument
 * constructor uses the activity window's decor view as the root.
 */
package com.pelbelor.math.aphone.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    /**
     * Kept only so unbind can detach the click listener set on it; ivSignClick serves the same
     * purpose for the sign view.
     */
    private View ivBackClick;

    private View ivSignClick;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View iv_back;
        // The description names the field and the method that need this view, and it is used in
        // the error raised if the layout lacks the id.
        iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(iv_back, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackClick = iv_back;
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap on back or sign calls onViewClicked once.
        iv_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSignTips = Utils.findRequiredViewAsType(source, R.id.tv_sign_tips, "field 'tvSignTips'", TextView.class);
        target.rvSignList = Utils.findRequiredViewAsType(source, R.id.rv_sign_list, "field 'rvSignList'", RecyclerView.class);
        target.ivRewardBox = Utils.findRequiredViewAsType(source, R.id.iv_reward_box, "field 'ivRewardBox'", ImageView.class);
        View iv_sign;
        iv_sign = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onViewClicked'");
        target.ivSign = Utils.castView(iv_sign, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        ivSignClick = iv_sign;
        iv_sign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSignTips = null;
        target.rvSignList = null;
        target.ivRewardBox = null;
        target.ivSign = null;

        // The listeners are removed because each one holds a reference to the activity through
        // target.
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;

        ivSignClick.setOnClickListener(null);
        ivSignClick = null;
    }
}

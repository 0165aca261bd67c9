/*
 * Binds ReSetPasswordActivity's annotated view fields to views found under a root view, and sends
 * clicks on the next button to onViewClicked. ButterKnife.bind in the activity finds this class by
 * its name. unbind undoes every assignment and detaches the click listener.
 */
package com.pelbelor.math.aphone.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.InputPwdLayout;

public class ReSetPasswordActivity_ViewBinding implements Unbinder {
	private ReSetPasswordActivity activity;
	/**
	 * Kept so unbind can remove the click listener from the same view it was set on.
	 */
	private View nextView;

	@UiThread
	public ReSetPasswordActivity_ViewBinding(ReSetPasswordActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread public ReSetPasswordActivity_ViewBinding(final ReSetPasswordActivity activity, View source) {
		this.activity = activity;
		activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		activity.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
		activity.mIlPwd = Utils.findRequiredViewAsType(source, R.id.il_pwd, "field 'mIlPwd'", InputPwdLayout.class);
		View view;
		// Each required lookup throws if the id is not in the layout, so a renamed id fails at
		// bind time instead of as a null field later.
		view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
		activity.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
		nextView = view;
		// The debouncing listener ignores further clicks until the current one has been handled,
		// so a quick double tap does not send two reset requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onViewClicked();
			}
		});
	}
	@Override
	@CallSuper
	public void unbind() {
		ReSetPasswordActivity target = activity;
		// A second unbind call throws, because the first call has already cleared activity.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		activity = null;
		target.mTvTitle = null;
		target.mTvRight = null;
		target.mIlPwd = null;
		target.mTvNext = null;

		nextView.setOnClickListener(null);
		nextView = null;

	}
}

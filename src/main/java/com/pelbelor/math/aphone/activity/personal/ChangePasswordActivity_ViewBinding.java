/*
 * Binds ChangePasswordActivity's title, its two password input layouts and its submit view, and
 * sends clicks on submit and on back to onViewClicked. unbind nulls the fields and removes both
 * listeners, and it throws if called twice.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.InputPwdLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Holds the views that carry listeners, so unbind can clear them after the activity fields are
   * gone.
   */
  private View viewTvNext;

  private View viewIvBack;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and casts it in one step. It fails if the id is
    // missing or the view is not of the requested type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIlOld = Utils.findRequiredViewAsType(source, R.id.il_old, "field 'mIlOld'", InputPwdLayout.class);
    target.mIlNew = Utils.findRequiredViewAsType(source, R.id.il_new, "field 'mIlNew'", InputPwdLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back has no field in the activity, only a click handler. Its view is kept here just so
    // the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // this.target is nulled straight after this check, which turns a second unbind into this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIlOld = null;
    target.mIlNew = null;
    target.mTvNext = null;

    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

/*
 * Connects SetBirthdayActivity's title and birthday text fields to its layout and routes taps on
 * iv_back, ll_birthday and btn_finish to one onViewClicked(View) handler. The handler tells them
 * apart by the view it receives. The three clickable views are kept so that unbind can detach
 * their listeners. unbind nulls the fields and listeners once; a second call throws.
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

public class SetBirthdayActivity_ViewBinding implements Unbinder {
  private SetBirthdayActivity target;

  private View backView;

  /**
   * Holds the birthday row so unbind can remove its listener; finishView does the same for the
   * finish button.
   */
  private View birthdayView;

  private View finishView;

  @UiThread
  public SetBirthdayActivity_ViewBinding(SetBirthdayActivity target) {
    // The decor view is the search root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBirthdayActivity_ViewBinding(final SetBirthdayActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Passes the tapped view, which is how the single handler distinguishes the back, birthday
        // and finish taps.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBirthdayActivity target = this.target;
    // After this check target is null, so any later unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvBirthday = null;

    // Each listener is removed before its reference is dropped, so none of the views keeps the
    // activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

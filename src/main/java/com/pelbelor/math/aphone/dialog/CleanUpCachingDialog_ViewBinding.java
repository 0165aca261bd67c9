/*
 * Binds CleanUpCachingDialog's two text views: the constructor finds each required view, stores it
 * in the dialog's field and attaches a click listener that forwards to onViewClicked. unbind
 * clears those fields and listeners. The views are kept here so unbind can detach their listeners.
 */
package com.pelbelor.math.aphone.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class CleanUpCachingDialog_ViewBinding implements Unbinder {
  private CleanUpCachingDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public CleanUpCachingDialog_ViewBinding(final CleanUpCachingDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calcle, "field 'tvCalcle' and method 'onViewClicked'");
    target.tvCalcle = Utils.castView(view, R.id.tv_calcle, "field 'tvCalcle'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanUpCachingDialog target = this.target;
    // A null target marks a finished unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvCalcle = null;

    // Listeners are removed so the views no longer reference the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

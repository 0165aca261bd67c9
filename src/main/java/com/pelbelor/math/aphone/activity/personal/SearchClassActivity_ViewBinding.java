/*
 * Connects SearchClassActivity's title and RecyclerView fields to its layout and routes a tap on
 * iv_back to onViewClicked(). The constructor finds each required view by id, and a missing id
 * throws. unbind clears the fields and the back listener once; a second call throws.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class SearchClassActivity_ViewBinding implements Unbinder {
  private SearchClassActivity target;

  private View backView;

  @UiThread
  public SearchClassActivity_ViewBinding(SearchClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchClassActivity_ViewBinding(final SearchClassActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mRvClass'", RecyclerView.class);
    // iv_back has no field, only a handler, so the view is kept only in backView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Calls the no-argument handler, matching onViewClicked() in the activity, which just
        // finishes.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchClassActivity target = this.target;
    // Clearing target right after the check makes a repeated unbind fail instead of writing nulls
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvClass = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

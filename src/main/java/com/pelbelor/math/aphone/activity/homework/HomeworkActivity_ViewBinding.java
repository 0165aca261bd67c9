/*
 * Looks up the title TextView and the homework RecyclerView of a HomeworkActivity by id and
 * assigns them to its fields, throwing if either is missing or of another type. unbind nulls both
 * fields and may be called only once; no click listeners are attached here.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class HomeworkActivity_ViewBinding implements Unbinder {
  private HomeworkActivity target;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRvHomework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'mRvHomework'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    if (target == null) {
      // A second unbind is reported as an error rather than ignored.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.mRvHomework = null;
  }
}

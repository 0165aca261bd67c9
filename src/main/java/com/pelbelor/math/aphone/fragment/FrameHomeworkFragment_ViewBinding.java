/*
 * Links FrameHomeworkFragment's slHomeworkList to the view with id sl_homework_list, failing if
 * that view is missing or of another type. unbind nulls the field and may run only once; a second
 * call throws IllegalStateException because target is already cleared.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class FrameHomeworkFragment_ViewBinding implements Unbinder {
  private FrameHomeworkFragment target;

  @UiThread
  public FrameHomeworkFragment_ViewBinding(FrameHomeworkFragment target, View source) {
    this.target = target;

    target.slHomeworkList = Utils.findRequiredViewAsType(source, R.id.sl_homework_list, "field 'slHomeworkList'", ShadowListLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameHomeworkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slHomeworkList = null;
  }
}

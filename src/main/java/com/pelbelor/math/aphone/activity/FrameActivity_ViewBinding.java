/*
 * Looks up the container and radioGroup views by id and assigns them to FrameActivity's fields;
 * the one-argument constructor searches from the window's decor view. findRequiredViewAsType fails
 * at once if a view is missing or has the wrong type, and unbind nulls both fields again.
 */
package com.pelbelor.math.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class FrameActivity_ViewBinding implements Unbinder {
  private FrameActivity target;

  @UiThread
  public FrameActivity_ViewBinding(FrameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameActivity_ViewBinding(FrameActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameActivity target = this.target;
    // A second unbind call throws here; clearing target first marks this binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.radioGroup = null;
  }
}

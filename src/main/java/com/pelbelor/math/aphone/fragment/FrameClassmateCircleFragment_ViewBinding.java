/*
 * Binds the fragment's three view fields from its inflated layout and clears them again; the
 * findRequired lookups fail at once if an id is missing or its view has the wrong type.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class FrameClassmateCircleFragment_ViewBinding implements Unbinder {
  private FrameClassmateCircleFragment target;

  @UiThread
  public FrameClassmateCircleFragment_ViewBinding(FrameClassmateCircleFragment target,
      View source) {
    this.target = target;

    target.blueStripe = Utils.findRequiredView(source, R.id.blue_stripe, "field 'blueStripe'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'viewPager'", ViewPager.class);
    target.rgTablayout = Utils.findRequiredViewAsType(source, R.id.rg_tablayout, "field 'rgTablayout'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameClassmateCircleFragment target = this.target;
    // unbind may run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blueStripe = null;
    target.viewPager = null;
    target.rgTablayout = null;
  }
}

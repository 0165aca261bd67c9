/*
 * Connects a HomeWorkEvaluationActivity to its title, shadow view, evaluation list and back
 * button, and sends back-button clicks to onViewClicked. Lookups are by id within a source view
 * and throw if a view is missing or has another type. unbind clears every bound field and the back
 * button's listener, and it throws if called a second time.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class HomeWorkEvaluationActivity_ViewBinding implements Unbinder {
  private HomeWorkEvaluationActivity target;

  /**
   * The back view is the only one given a listener, so it is the only view this binding keeps for
   * cleanup.
   */
  private View backView;

  @UiThread
  public HomeWorkEvaluationActivity_ViewBinding(HomeWorkEvaluationActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkEvaluationActivity_ViewBinding(final HomeWorkEvaluationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vShadow is bound as a plain View, so no type check applies to it.
    target.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");
    target.slEvaluationList = Utils.findRequiredViewAsType(source, R.id.sl_evaluation_list, "field 'slEvaluationList'", ShadowListLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkEvaluationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.vShadow = null;
    target.slEvaluationList = null;

    // Removing the listener drops the view's reference to the anonymous class, which captures the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}

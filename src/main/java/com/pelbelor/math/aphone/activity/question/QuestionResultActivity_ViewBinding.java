/*
 * Binds QuestionResultActivity's ten view fields by id and sends clicks on the back icon and the
 * first and second buttons to its onViewClicked. Clickable views are kept in fields so unbind can
 * remove their listeners after nulling each target field.
 */
package com.pelbelor.math.aphone.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class QuestionResultActivity_ViewBinding implements Unbinder {
  private QuestionResultActivity target;

  private View ivBackView;
  private View tvFirstView;
  private View tvSecondView;

  @UiThread
  public QuestionResultActivity_ViewBinding(QuestionResultActivity target) {
    // The one-argument form searches the activity's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionResultActivity_ViewBinding(final QuestionResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Each listener forwards to one method, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one call; these include the score and
    // gold text views.
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'mTvCurrentScore'", TextView.class);
    target.mTvGetGold = Utils.findRequiredViewAsType(source, R.id.tv_get_gold, "field 'mTvGetGold'", TextView.class);
    // tv_second is bound even though showResult may later hide it, so both lookups must succeed.
    view = Utils.findRequiredView(source, R.id.tv_first, "field 'tvFirst' and method 'onViewClicked'");
    target.tvFirst = Utils.castView(view, R.id.tv_first, "field 'tvFirst'", TextView.class);
    tvFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second, "field 'tvSecond' and method 'onViewClicked'");
    target.tvSecond = Utils.castView(view, R.id.tv_second, "field 'tvSecond'", TextView.class);
    tvSecondView = view;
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
    QuestionResultActivity target = this.target;
    // Guards against a second unbind, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvResult = null;
    target.mTvContent = null;
    target.mIvResult = null;
    target.mTvScore = null;
    target.mTvGold = null;
    target.mTvCurrentScore = null;
    target.mTvGetGold = null;
    target.tvFirst = null;
    target.tvSecond = null;

    // Listeners are removed before the saved views are dropped, so the views no longer hold the
    // target through the anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvFirstView.setOnClickListener(null);
    tvFirstView = null;
    tvSecondView.setOnClickListener(null);
    tvSecondView = null;
  }
}

/*
 * Binds QuestionReadyActivity's layout views to its fields and routes clicks on the back icon and
 * the go button to onViewClicked. The constructor looks up each required view by id, casts it,
 * stores it in the target, and keeps the clickable views so unbind can detach their listeners and
 * clear every field.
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

public class QuestionReadyActivity_ViewBinding implements Unbinder {
  private QuestionReadyActivity target;

  private View ivBackView;
  private View tvQuestionGoView;

  @UiThread
  public QuestionReadyActivity_ViewBinding(QuestionReadyActivity target) {
    // The one-argument form searches the activity's decor view, so any view in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionReadyActivity_ViewBinding(final QuestionReadyActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing from the layout, so a renamed id shows
    // up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_question_go, "field 'tvQuestionGo' and method 'onViewClicked'");
    target.tvQuestionGo = Utils.castView(view, R.id.tv_question_go, "field 'tvQuestionGo'", TextView.class);
    tvQuestionGoView = view;
    // Both listeners call the same method, which tells the two views apart by id.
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
    QuestionReadyActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvQuestionNum = null;
    target.tvQuestionGo = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvQuestionGoView.setOnClickListener(null);
    tvQuestionGoView = null;
  }
}

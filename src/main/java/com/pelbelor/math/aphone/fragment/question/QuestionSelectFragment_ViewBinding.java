/*
 * Finds the fragment's three views by id in the inflated layout and assigns them to its fields;
 * unbind clears those fields and refuses a second call.
 */
package com.pelbelor.math.aphone.fragment.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class QuestionSelectFragment_ViewBinding implements Unbinder {
  private QuestionSelectFragment target;

  @UiThread
  public QuestionSelectFragment_ViewBinding(QuestionSelectFragment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'mTvAnalysis'", TextView.class);
    target.mLlAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'mLlAnalysis'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any later unbind fail with IllegalStateException instead of silently
    // doing nothing.
    this.target = null;

    target.mTvContent = null;
    target.mTvAnalysis = null;
    target.mLlAnalysis = null;
  }
}

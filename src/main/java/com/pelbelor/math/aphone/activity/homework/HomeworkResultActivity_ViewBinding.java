/*
 * Binds the views of a HomeworkResultActivity layout into that activity's fields, wires its two
 * clickable views to its onViewClicked handler, and undoes all of this in unbind. The one-argument
 * constructor uses the window's decor view as the root. The two-argument constructor looks up each
 * required id under that root and casts it to the declared widget type. The two clickable views
 * are also kept in private fields so that unbind can detach their listeners. unbind may run only
 * once, because a second call finds target already null and throws.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class HomeworkResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as cleared.
   */
  private HomeworkResultActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity field is nulled before that
   * happens.
   */
  private View viewIvBack;

  private View viewBtnRest;

  @UiThread
  public HomeworkResultActivity_ViewBinding(HomeworkResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkResultActivity_ViewBinding(final HomeworkResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled. Both clickable views share the one onViewClicked, which must branch on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'mTvCurrentScore'", TextView.class);
    target.mTvGetGold = Utils.findRequiredViewAsType(source, R.id.tv_get_gold, "field 'mTvGetGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_rest, "field 'mBtnRest' and method 'onViewClicked'");
    target.mBtnRest = Utils.castView(view, R.id.btn_rest, "field 'mBtnRest'", Button.class);
    viewBtnRest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkResultActivity target = this.target;
    // Guards against a double unbind. this.target is nulled right after, so a repeated call always
    // takes this path.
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
    target.mBtnRest = null;

    // Clearing the listeners means the views, which may outlive the activity, no longer hold the
    // anonymous listeners that point back to it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnRest.setOnClickListener(null);
    viewBtnRest = null;
  }
}

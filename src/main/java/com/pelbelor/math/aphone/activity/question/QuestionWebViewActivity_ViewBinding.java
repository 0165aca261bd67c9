/*
 * Binds QuestionWebViewActivity's annotated fields to views in its layout and routes clicks on
 * seven of them to onViewClicked, in the ButterKnife pattern that ButterKnife.bind relies on. The
 * constructor looks up every view and attaches listeners; unbind undoes both and may run only
 * once. Each clickable view is also kept in its own field here, because unbind removes its
 * listener after the target's fields are already cleared.
 */
package com.pelbelor.math.aphone.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.mathwebview.MathQuestionWebView;

public class QuestionWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind uses that null to detect the repeat call.
   */
  private QuestionWebViewActivity target;

  private View viewBack;

  private View viewClose;

  private View viewRightTitle;

  private View viewLeftIcon;

  private View viewRightIcon;

  private View viewChildMember;

  private View viewRightIconNew;

  @UiThread
  public QuestionWebViewActivity_ViewBinding(QuestionWebViewActivity target) {
    // The activity form searches the whole window through the decor view, so setContentView has to
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionWebViewActivity_ViewBinding(final QuestionWebViewActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing or a view has the wrong type, naming
    // the field in the message, so a layout change fails at bind time instead of later with a
    // null.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", MathQuestionWebView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    viewBack = view;
    // DebouncingOnClickListener drops further clicks until the current one's frame has passed,
    // then hands the view to onViewClicked, which picks the action from its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one step, with no listener or extra
    // field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_RightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    viewRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left_icon, "field 'mIvLeftIcon' and method 'onViewClicked'");
    target.mIvLeftIcon = Utils.castView(view, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_icon, "field 'mTvRightIcon' and method 'onViewClicked'");
    target.mTvRightIcon = Utils.castView(view, R.id.tv_right_icon, "field 'mTvRightIcon'", TextView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTlRechargeVip = Utils.findRequiredViewAsType(source, R.id.tl_recharge_vip, "field 'mTlRechargeVip'", LinearLayout.class);
    target.mSdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'mSdvHead'", SimpleDraweeView.class);
    target.mTvVersionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_versions_title, "field 'mTvVersionsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_child_member, "field 'mLlChildMember' and method 'onViewClicked'");
    target.mLlChildMember = Utils.castView(view, R.id.ll_child_member, "field 'mLlChildMember'", LinearLayout.class);
    viewChildMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rightIcon, "field 'mTvRightIconNew' and method 'onViewClicked'");
    target.mTvRightIconNew = Utils.castView(view, R.id.tv_rightIcon, "field 'mTvRightIconNew'", SimpleDraweeView.class);
    viewRightIconNew = view;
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
    QuestionWebViewActivity target = this.target;
    // Only the first call gets past this check, because that call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's view references; the separate view fields keep
    // the clickable views reachable for the listener removal below.
    target.mWebView = null;
    target.mTvBack = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mRlTitle = null;
    target.mIvLeftIcon = null;
    target.mTvRightIcon = null;
    target.mTlRechargeVip = null;
    target.mSdvHead = null;
    target.mTvVersionsTitle = null;
    target.mLlChildMember = null;
    target.mTvRightIconNew = null;

    // Removing listeners lets the views drop the anonymous classes that hold the target activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewChildMember.setOnClickListener(null);
    viewChildMember = null;
    viewRightIconNew.setOnClickListener(null);
    viewRightIconNew = null;
  }
}

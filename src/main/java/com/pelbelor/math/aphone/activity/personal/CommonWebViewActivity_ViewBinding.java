/*
 * Binds CommonWebViewActivity's thirteen view fields from its layout and attaches debounced click
 * listeners to seven of those views. Every listener calls the activity's single onViewClicked,
 * which branches on the view id. The clickable views are also kept in private fields here, so that
 * unbind can remove their listeners after it has nulled the activity's fields. unbind may run only
 * once.
 */
package com.pelbelor.math.aphone.activity.personal;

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
import com.pelbelor.math.aphone.ui.webview.CommonWebView;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is checked to reject a second unbind.
   */
  private CommonWebViewActivity target;

  /**
   * One field per clickable view. These exist only so unbind can call setOnClickListener(null) on
   * each.
   */
  private View viewTvBack;

  private View viewIvClose;

  private View viewTvRightTitle;

  private View viewIvLeftIcon;

  private View viewTvRightIcon;

  private View viewLlChildMember;

  private View viewTvRightIconNew;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // The web view has no click binding. It is only looked up and cast, and a missing id or wrong
    // type fails the binding.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CommonWebView.class);
    // For clickable views the lookup and cast are split: findRequiredView gets the View to store
    // and attach a listener to, and castView assigns the typed field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_RightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    viewTvRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left_icon, "field 'mIvLeftIcon' and method 'onViewClicked'");
    target.mIvLeftIcon = Utils.castView(view, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
    viewIvLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_icon, "field 'mTvRightIcon' and method 'onViewClicked'");
    target.mTvRightIcon = Utils.castView(view, R.id.tv_right_icon, "field 'mTvRightIcon'", TextView.class);
    viewTvRightIcon = view;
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
    viewLlChildMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id tv_rightIcon is bound to mTvRightIconNew as a SimpleDraweeView. The similar id
    // tv_right_icon, bound earlier, is a separate TextView.
    view = Utils.findRequiredView(source, R.id.tv_rightIcon, "field 'mTvRightIconNew' and method 'onViewClicked'");
    target.mTvRightIconNew = Utils.castView(view, R.id.tv_rightIcon, "field 'mTvRightIconNew'", SimpleDraweeView.class);
    viewTvRightIconNew = view;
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
    CommonWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything means any later unbind call fails the check above.
    this.target = null;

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

    // Each of the seven listeners is removed, so the views no longer reference the activity
    // through them.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvRightTitle.setOnClickListener(null);
    viewTvRightTitle = null;
    viewIvLeftIcon.setOnClickListener(null);
    viewIvLeftIcon = null;
    viewTvRightIcon.setOnClickListener(null);
    viewTvRightIcon = null;
    viewLlChildMember.setOnClickListener(null);
    viewLlChildMember = null;
    viewTvRightIconNew.setOnClickListener(null);
    viewTvRightIconNew = null;
  }
}

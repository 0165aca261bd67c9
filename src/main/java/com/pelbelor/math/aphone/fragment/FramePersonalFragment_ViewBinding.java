package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.math.aphone.R;

/**
 * Binds the fragment's view fields and routes every clickable view to onViewClicked. Each view
 * given a listener is also kept here, because unbind() must remove that listener. iv_setting,
 * tv_coin_market, tv_customer_service and tv_share have no field in the fragment and are held only
 * here.
 */
public class FramePersonalFragment_ViewBinding implements Unbinder {
  private FramePersonalFragment target;
  private View userInfoView;
  private View myClassView;
  private View myGradeView;
  private View myProgressView;
  private View historyHomeworkView;
  private View messageView;
  private View settingView;
  private View coinMarketView;
  private View customerServiceView;
  private View shareView;

  /**
   * Must run on the UI thread. target is final because every listener captures it. Each view
   * looked up with findRequiredView must exist in the layout.
   */
  @UiThread
  public FramePersonalFragment_ViewBinding(final FramePersonalFragment target, View source) {
    this.target = target;

    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    View view;
    target.llUserInfo = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onViewClicked'"), R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    userInfoView = view;
    // DebouncingOnClickListener drops a repeat click that lands before the previous one is
    // handled, so a quick double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMyclassLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_myclass_layout, "field 'llMyclassLayout' and method 'onViewClicked'"), R.id.ll_myclass_layout, "field 'llMyclassLayout'", LinearLayout.class);
    myClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMygradeLabel = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'tvMygradeLabel'", TextView.class);
    target.llMygradeLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_mygrade_layout, "field 'llMygradeLayout' and method 'onViewClicked'"), R.id.ll_mygrade_layout, "field 'llMygradeLayout'", LinearLayout.class);
    myGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMyprogressLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_myprogress_layout, "field 'llMyprogressLayout' and method 'onViewClicked'"), R.id.ll_myprogress_layout, "field 'llMyprogressLayout'", LinearLayout.class);
    myProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHistoryHomeworkLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_history_homework_layout, "field 'llHistoryHomeworkLayout' and method 'onViewClicked'"), R.id.ll_history_homework_layout, "field 'llHistoryHomeworkLayout'", LinearLayout.class);
    historyHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyclassValue = Utils.findRequiredViewAsType(source, R.id.tv_myclass_value, "field 'tvMyclassValue'", TextView.class);
    target.tvMygradeValue = Utils.findRequiredViewAsType(source, R.id.tv_mygrade_value, "field 'tvMygradeValue'", TextView.class);
    target.ivMessage = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'"), R.id.iv_message, "field 'ivMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only views: no fragment field is set, only the listener.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coin_market, "method 'onViewClicked'");
    coinMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    shareView = view;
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
    // Clearing target first makes a second call throw instead of running the clears again.
    FramePersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the view tree, so its handlers must not touch these
    // fields.
    target.tvNickname = null;
    target.tvCoinCount = null;
    target.ivHead = null;
    target.llUserInfo = null;
    target.llMyclassLayout = null;
    target.tvMygradeLabel = null;
    target.llMygradeLayout = null;
    target.llMyprogressLayout = null;
    target.llHistoryHomeworkLayout = null;
    target.tvMyclassValue = null;
    target.tvMygradeValue = null;
    target.ivMessage = null;

    // Each listener captures the fragment, so removing it drops the view's reference back to the
    // fragment.
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    myClassView.setOnClickListener(null);
    myClassView = null;
    myGradeView.setOnClickListener(null);
    myGradeView = null;
    myProgressView.setOnClickListener(null);
    myProgressView = null;
    historyHomeworkView.setOnClickListener(null);
    historyHomeworkView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    coinMarketView.setOnClickListener(null);
    coinMarketView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

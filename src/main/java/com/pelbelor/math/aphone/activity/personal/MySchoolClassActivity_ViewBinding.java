/*
 * Connects MySchoolClassActivity's @BindView fields and its onViewClicked(View) handler to the
 * views in its layout. The constructor looks up each required view by id in the source view (by
 * default the window's decor view), assigns the fields, and installs debounced click listeners on
 * the change-class and search-class views. It keeps those two views so that unbind can detach
 * their listeners. unbind clears every field and listener, and a second call throws.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class MySchoolClassActivity_ViewBinding implements Unbinder {
  private MySchoolClassActivity target;

  /**
   * Kept only so unbind can remove the listener it set; the same goes for searchClassView.
   */
  private View changeClassView;

  private View searchClassView;

  @UiThread
  public MySchoolClassActivity_ViewBinding(MySchoolClassActivity target) {
    // Uses the decor view as the search root, so the activity must already have called
    // setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySchoolClassActivity_ViewBinding(final MySchoolClassActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is missing; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_change_class, "field 'tvChangeClass' and method 'onViewClicked'");
    target.tvChangeClass = Utils.castView(view, R.id.tv_change_class, "field 'tvChangeClass'", TextView.class);
    changeClassView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap cannot open two dialogs; each
    // accepted tap calls onViewClicked with the tapped view so it can switch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_class, "field 'tvSearchClass' and method 'onViewClicked'");
    target.tvSearchClass = Utils.castView(view, R.id.tv_search_class, "field 'tvSearchClass'", TextView.class);
    searchClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvClassNumber = Utils.findRequiredViewAsType(source, R.id.tv_class_number, "field 'tvClassNumber'", TextView.class);
    target.mLlInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_info_layout, "field 'mLlInfoLayout'", LinearLayout.class);
    target.mLlNoInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_info_layout, "field 'mLlNoInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySchoolClassActivity target = this.target;
    // target is cleared right after this check, so unbind works only once; a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvChangeClass = null;
    target.tvSearchClass = null;
    target.tvSchool = null;
    target.tvClass = null;
    target.tvTeacher = null;
    target.tvClassNumber = null;
    target.mLlInfoLayout = null;
    target.mLlNoInfoLayout = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    changeClassView.setOnClickListener(null);
    changeClassView = null;
    searchClassView.setOnClickListener(null);
    searchClassView = null;
  }
}

/*
 * ButterKnife binding for TaskCenterActivity. It finds the four required views, stores them in the
 * activity's fields and sends clicks on iv_back and tv_right to onViewClicked through debouncing
 * listeners. A missing id or wrong view type fails when binding rather than later. unbind undoes
 * all of this once.
 */
package com.pelbelor.math.aphone.activity.task;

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

public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    private View ivBackView;
    private View tvRightView;

    @UiThread
    public TaskCenterActivity_ViewBinding(TaskCenterActivity target) {
        // The decor view is the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The clickable views are kept so unbind can remove their listeners.
        ivBackView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding them to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sllTaskList = Utils.findRequiredViewAsType(source, R.id.sll_task_list, "field 'sllTaskList'", ShadowListLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind call hit the exception above.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.sllTaskList = null;

        // Removing the listeners leaves the views holding no listener that refers back to the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}

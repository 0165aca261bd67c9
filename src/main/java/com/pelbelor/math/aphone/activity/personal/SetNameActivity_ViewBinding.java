/*
 * Wires SetNameActivity's views and clicks for ButterKnife.bind(this). It finds each view by id in
 * the root, assigns the activity's fields, and routes clicks on the finish and back views to
 * onViewClicked. unbind reverses this, nulling the fields and detaching both listeners.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class SetNameActivity_ViewBinding implements Unbinder
{
    private SetNameActivity target;
    private View viewBtnFinish;
    private View viewIvBack;

    @UiThread
    public SetNameActivity_ViewBinding(SetNameActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetNameActivity_ViewBinding(final SetNameActivity target, View source)
    {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // findRequiredView fails with the quoted description if the id is missing, so the layout
        // and the fields must stay in step.
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mTvRight' and method 'onViewClicked'");
        target.mTvRight = Utils.castView(view, R.id.btn_finish, "field 'mTvRight'", TextView.class);
        viewBtnFinish = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap on finish does
        // not send the update twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        SetNameActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRight = null;
        target.mEtName = null;

        viewBtnFinish.setOnClickListener(null);
        viewBtnFinish = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}

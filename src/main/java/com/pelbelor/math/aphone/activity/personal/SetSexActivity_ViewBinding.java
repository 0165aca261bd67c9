/*
 * Connects SetSexActivity's views for ButterKnife.bind. It finds the title and the two option
 * views by id in the root and assigns them to the activity's fields. Clicks on the male, female,
 * back and finish views all go to the single onViewClicked, which tells them apart by id. Each
 * clickable view is kept in a field so unbind can detach its listener.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class SetSexActivity_ViewBinding implements Unbinder
{
    private SetSexActivity target;
    private View viewTvMale;
    private View viewTvFemale;
    private View viewIvBack;
    private View viewBtnFinish;

    @UiThread
    public SetSexActivity_ViewBinding(SetSexActivity target)
    {
        // Uses the activity window's decor view as the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetSexActivity_ViewBinding(final SetSexActivity target, View source)
    {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The male and female views are both fields and click targets, so one lookup serves both;
        // back and finish are click targets only and need no cast.
        view = Utils.findRequiredView(source, R.id.tv_male, "field 'mTvMale' and method 'onViewClicked'");
        target.mTvMale = Utils.castView(view, R.id.tv_male, "field 'mTvMale'", TextView.class);
        viewTvMale = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap on finish does
        // not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_female, "field 'mTvFemale' and method 'onViewClicked'");
        target.mTvFemale = Utils.castView(view, R.id.tv_female, "field 'mTvFemale'", TextView.class);
        viewTvFemale = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
        viewBtnFinish = view;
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
        SetSexActivity target = this.target;
        // Calling unbind twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the view fields and detaches all four listeners, so neither side keeps the other
        // reachable after unbind.
        target.mTvTitle = null;
        target.mTvMale = null;
        target.mTvFemale = null;

        viewTvMale.setOnClickListener(null);
        viewTvMale = null;

        viewTvFemale.setOnClickListener(null);
        viewTvFemale = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewBtnFinish.setOnClickListener(null);
        viewBtnFinish = null;
    }
}

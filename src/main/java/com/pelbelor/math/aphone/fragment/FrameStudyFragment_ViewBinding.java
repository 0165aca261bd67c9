/*
 * Links FrameStudyFragment's four view fields to views in the inflated layout and fails at bind
 * time if a required id is missing or has the wrong type. Taps on the coin label go to
 * onViewClicked through a debouncing listener. unbind clears the fields and that listener, and the
 * fragment's callbacks use the resulting nulls to detect a missing view.
 */
package com.pelbelor.math.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class FrameStudyFragment_ViewBinding implements Unbinder {
    private FrameStudyFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View todayCoinView;

    @UiThread
    public FrameStudyFragment_ViewBinding(final FrameStudyFragment target, View source) {
        this.target = target;

        View view;
        target.slKnowledgeMapList = Utils.findRequiredViewAsType(source, R.id.sl_knowledge_map_list, "field 'slKnowledgeMapList'", ShadowListLayout.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_today_coin, "field 'tvTodayCoin' and method 'onViewClicked'");
        target.tvTodayCoin = Utils.castView(view, R.id.tv_today_coin, "field 'tvTodayCoin'", TextView.class);
        todayCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTodayCoinAnim = Utils.findRequiredViewAsType(source, R.id.tv_today_coin_anim, "field 'tvTodayCoinAnim'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FrameStudyFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slKnowledgeMapList = null;
        target.tvGrade = null;
        target.tvTodayCoin = null;
        target.tvTodayCoinAnim = null;

        todayCoinView.setOnClickListener(null);
        todayCoinView = null;
    }
}

/*
 * Attaches SettingActivity's views for ButterKnife.bind. It looks up each id in the given root and
 * fills the activity's four view fields. Clicks on back, logout, clear cache, about and version go
 * to onViewClicked, which picks the action by id. The clickable views are kept in fields so unbind
 * can remove their listeners.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class SettingActivity_ViewBinding implements Unbinder
{
    private SettingActivity target;
    private View viewIvBack;
    private View viewBtLoginOut;
    private View viewLlClearCache;
    private View viewLlAboutApp;
    private View viewRlVersion;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target)
    {
        // With only the activity given, the window's decor view is the root, so ids anywhere in
        // the window can match.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source)
    {
        this.target = target;

        View view;
        // The back view is both a field and a click target, so it is found once and cast to
        // ImageView; a view of another type makes castView fail with the quoted description.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // These three views are fields only and get no listener; a missing id fails here, before
        // any later listener is set.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mTvVersionTip = Utils.findRequiredViewAsType(source, R.id.tv_version_tip, "field 'mTvVersionTip'", TextView.class);
        // Logout, clear cache, about and version are click targets only, so no cast is made and
        // each view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.bt_login_out, "method 'onViewClicked'");
        viewBtLoginOut = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
        viewLlClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_app, "method 'onViewClicked'");
        viewLlAboutApp = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
        viewRlVersion = view;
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
        SettingActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view fields, then detaches the five listeners, each of which holds the final
        // target reference.
        target.ivBack = null;
        target.tvTitle = null;
        target.mTvCacheSize = null;
        target.mTvVersionTip = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewBtLoginOut.setOnClickListener(null);
        viewBtLoginOut = null;

        viewLlClearCache.setOnClickListener(null);
        viewLlClearCache = null;

        viewLlAboutApp.setOnClickListener(null);
        viewLlAboutApp = null;

        viewRlVersion.setOnClickListener(null);
        viewRlVersion = null;
    }
}

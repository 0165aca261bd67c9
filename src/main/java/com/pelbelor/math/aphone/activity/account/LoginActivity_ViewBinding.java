/*
 * Binds LoginActivity's views with ButterKnife. The constructor finds the two input layouts and
 * the login TextView by id and assigns them to the activity's fields. It also sends clicks from
 * all five clickable views to onViewClicked. unbind undoes both steps and works only once per
 * binding.
 */
package com.pelbelor.math.aphone.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.InputLayout;
import com.pelbelor.math.aphone.ui.InputPwdLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The clickable views are kept so that unbind can remove the listeners set on them.
     */
    private View loginView;
    private View registerView;
    private View forgetPwdView;
    private View qqView;
    private View wxView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // A required lookup throws an exception that names the field if the layout has no view
        // with that id.
        target.mIlPhone = Utils.findRequiredViewAsType(source, R.id.il_phone, "field 'mIlPhone'", InputLayout.class);
        target.mIlPwd = Utils.findRequiredViewAsType(source, R.id.il_pwd, "field 'mIlPwd'", InputPwdLayout.class);
        View view;
        // One view lookup both fills mTvLogin and receives the click listener.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
        target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        loginView = view;
        // DebouncingOnClickListener ignores a second click that comes right after the first, on
        // any view that uses it, so a double tap does not run onViewClicked twice.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'onViewClicked'");
        registerView = view;
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
        forgetPwdView = view;
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
        qqView = view;
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onViewClicked'");
        wxView = view;
        wxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIlPhone = null;
        target.mIlPwd = null;
        target.mTvLogin = null;

        // Removing the listeners means the views no longer reference target through them.
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        wxView.setOnClickListener(null);
        wxView = null;
    }
}

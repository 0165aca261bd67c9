/*
 * Binds VerificationCodeActivity's three view fields by id, starting from a given root view or
 * from the window's decor view. unbind clears the same fields and drops its own target.
 */
package com.pelbelor.math.aphone.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.InputLayout;

public class VerificationCodeActivity_ViewBinding implements Unbinder
{
    private VerificationCodeActivity target;

    @UiThread
    public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target)
    {
        // The single-argument form searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target, View source)
    {
        this.target = target;

        // Utils.findRequiredViewAsType fails when the id is missing from the layout or the view
        // has the wrong type; the quoted field name appears in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.il_verification_code, "field 'mVerificationCode'", InputLayout.class);
        target.mTvSmsAgain = Utils.findRequiredViewAsType(source, R.id.tv_sms_again, "field 'mTvSmsAgain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        VerificationCodeActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of clearing
        // anything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mVerificationCode = null;
        target.mTvSmsAgain = null;
    }
}

/*
 * ButterKnife binding for PhoneVerificateActivity that fills only mTvTip from the decor view. The
 * other views are left to ViewUtils. unbind clears the field and throws if it is called twice.
 */
package com.pelbelor.math.aphone.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.math.aphone.R;

public class PhoneVerificateActivity_ViewBinding implements Unbinder {
    private PhoneVerificateActivity target;

    @UiThread
    public PhoneVerificateActivity_ViewBinding(PhoneVerificateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneVerificateActivity_ViewBinding(PhoneVerificateActivity target, View source) {
        this.target = target;

        // Throws if the layout has no tv_tip view.
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneVerificateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTip = null;
    }
}

/*
 * Binds MessageDetailActivity's title, message title, time and content TextViews from a root view.
 * It sends iv_back taps through a DebouncingOnClickListener to onViewClicked, which closes the
 * screen. Each lookup is required and typed, so a missing id or a view of another class fails at
 * bind time. unbind nulls the four fields and the stored back view after removing its listener;
 * calling it twice throws IllegalStateException.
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

public class MessageDetailActivity_ViewBinding implements Unbinder
{
    private MessageDetailActivity target;
    private View ivBackView;

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target){
        // Looks views up under the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source){
        this.target = target;
        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'mTvMsgTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // The back view is kept only so that unbind can detach its click listener.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        // Copying target to a local lets this.target be nulled before the fields are cleared.
        MessageDetailActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTitle = null;
        target.mTvMsgTitle = null;
        target.mTvTime = null;
        target.mTvContent = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

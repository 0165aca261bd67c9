/*
 * Binds MessageActivity's title and list views from a root view and routes iv_back taps to
 * onViewClicked through a DebouncingOnClickListener. A missing id makes the findRequired lookups
 * fail at bind time. unbind clears those fields and the click listener; a second call throws
 * IllegalStateException.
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
import com.pelbelor.math.aphone.ui.ShadowListLayout;

public class MessageActivity_ViewBinding implements Unbinder
{
    private MessageActivity target;
    private View ivBackView;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target){
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source){
        this.target = target;
        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.lsMessage = Utils.findRequiredViewAsType(source, R.id.ls_message, "field 'lsMessage'", ShadowListLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Kept so that unbind can remove the listener it attaches here.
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
        // The local copy lets the target's fields be cleared after this.target is nulled, which
        // makes unbind work only once.
        MessageActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTitle = null;
        target.lsMessage = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

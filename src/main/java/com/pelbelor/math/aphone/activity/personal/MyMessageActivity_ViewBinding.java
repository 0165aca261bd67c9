/*
 * Binds MyMessageActivity's back icon, title and message views from a root view. Both iv_back and
 * tv_message serve as fields and as click targets: each is found once as a View, cast to its type,
 * and wired through a DebouncingOnClickListener to onViewClicked(View), where the view id decides
 * what happens. A missing id or a wrong view class fails at bind time. unbind nulls the three
 * fields, removes both listeners and drops the stored views; a second call throws
 * IllegalStateException.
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

public class MyMessageActivity_ViewBinding implements Unbinder
{
    private MyMessageActivity target;
    private View ivBackView;
    private View tvMessageView;

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target){
        // The decor view is the lookup root, so this needs setContentView to have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source){
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // The same View found above is cast, so the field and the click target are the same
        // object.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                // Passes the tapped view, because the handler switches on its id.
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
        target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
        tvMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        // Copying target to a local makes unbind one-shot: this.target is nulled before the fields
        // are cleared.
        MyMessageActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvMessage = null;
        // Both stored click targets are detached so they no longer call into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvMessageView.setOnClickListener(null);
        tvMessageView = null;
    }
}

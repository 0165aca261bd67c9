/*
 * A fragment dialog with invite and close buttons. Either button dismisses it, and invite then
 * posts a ShareEvent for whatever subscriber handles sharing.
 */
package com.pelbelor.math.aphone.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 加入班级成功: invites the classmates (ShareEvent) or closes.
 */
public class JoinClassSuccessDialog extends BaseFragmentDialog implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_join_class_success;
    }

    @Override
    public void initView(DialogViewHolder holder, BaseFragmentDialog dialog) {
        holder.getView(R.id.tv_invite).setOnClickListener(this);
        holder.getView(R.id.iv_close).setOnClickListener(this);
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only tv_invite also posts the event.
        dismiss();
        if (v.getId() == R.id.tv_invite) {
            EventBus.getDefault().post(new ShareEvent());
        }
    }
}

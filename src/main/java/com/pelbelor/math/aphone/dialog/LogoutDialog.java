/*
 * Asks the user to confirm logging out. The layout's confirm and cancel views both go to onClick,
 * which closes the dialog and then, for confirm only, calls the ConfirmCallback that the caller
 * set.
 */
package com.pelbelor.math.aphone.dialog;

import android.view.View;

import com.pelbelor.math.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 退出登录确认对话框
 */
public class LogoutDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Held only in this field and not in the arguments, so a dialog the system recreates just
     * closes on confirm and calls nothing.
     */
    private ConfirmCallback confirmCallback;

    public static LogoutDialog newInstance() {
        return new LogoutDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    public void initView(DialogViewHolder holder, BaseFragmentDialog dialog) {
        holder.getView(R.id.tv_confirm).setOnClickListener(this);
        holder.getView(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_confirm && confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}

package com.pelbelor.math.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 加入班级成功: invites the classmates (ShareEvent) or closes.
 */
public class JoinClassSuccessDialog extends DialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dim_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join_class_success, container);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "JoinClassSuccessDialog");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_invite) {
            EventBus.getDefault().post(new ShareEvent());
        }
    }
}

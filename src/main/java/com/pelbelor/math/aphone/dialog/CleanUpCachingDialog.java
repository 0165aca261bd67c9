/*
 * Confirmation dialog with a confirm and a cancel button: ButterKnife binds both in onCreateView,
 * confirm calls the listener given to setListener and then closes, and cancel only closes. The
 * binding is released in onDestroyView.
 */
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.math.aphone.R;

/**
 * 清理缓存提示对话框
 */
public class CleanUpCachingDialog extends DialogFragment
{
    private ConfirmListener listener;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_calcle)
    TextView tvCalcle;
    Unbinder unbinder;


    public static CleanUpCachingDialog newInstance()
    {
        return new CleanUpCachingDialog();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_clean_up_caching, container);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Builds its own Dialog with the dim style; touches outside do not cancel it.
        Dialog dialog = new Dialog(getActivity(), R.style.dim_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the binding made in onCreateView; the view fields are null after this.
        unbinder.unbind();
    }

    public void show(FragmentManager manager)
    {
        // Shows with an empty tag.
        super.show(manager, "");
    }

    @OnClick({R.id.tv_confirm, R.id.tv_calcle})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_confirm:
                // The listener is optional; the dialog closes either way.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_calcle:
                dismiss();
                break;
        }
    }

    public void setListener(ConfirmListener listener)
    {
        this.listener = listener;
    }

    public interface ConfirmListener
    {
        void onConfirm();
    }
}

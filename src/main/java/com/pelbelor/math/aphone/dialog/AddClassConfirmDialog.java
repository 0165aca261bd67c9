/*
 * Shows a second confirmation before the user joins a class. newInstance stores the class name in
 * the arguments, onCreateView inflates the layout and binds the views, and onActivityCreated fills
 * in the highlighted class name and a warning line that starts with an icon. Tapping submit or
 * close calls the matching ConfirmListener method if one was set through setListener, and the
 * dialog is dismissed either way. The bound view fields are only valid between onCreateView and
 * onDestroyView, where the binding is released.
 */
package com.pelbelor.math.aphone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.WarnIconSpan;

/**
 * Description: 二次确认加入班级弹窗
 */

public class AddClassConfirmDialog extends DialogFragment {

    /**
     * Arguments key for the class name; written in newInstance and read back in onActivityCreated.
     */
    private static String TARGET_CLASS_KEY = "KEY_TARGET_CLASS";
    private ConfirmListener listener;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_target_calss)
    TextView tvTargetCalss;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    Unbinder binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_class_confirm, container);
        // Kept so that onDestroyView can clear the view fields and click listeners this binding
        // sets.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Putting the class name in the fragment arguments lets it survive when the system recreates
     * the fragment, which a constructor parameter would not.
     */
    public static AddClassConfirmDialog newInstance(String targetClass) {
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_CLASS_KEY, targetClass);
        AddClassConfirmDialog dialog = new AddClassConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The text is filled in here because onActivityCreated runs after onCreateView, so the
        // bound TextViews already exist.
        String className = getArguments().getString(TARGET_CLASS_KEY);
        //你将申请加入 <font color='#ffb257'>呵呵呵老师的六年级1班</font>
        tvTargetCalss.setText(Html.fromHtml("你将申请加入 <font color='#ffb257'>" + className + "</font>"));
        // ？ 重要提示： 请加入你真实所在的班级，若加入班级被同学投诉，我们将会扣除5000智慧币作为惩罚！
        SpannableString content = new SpannableString("? 重要提示： 请加入你真实所在的班级，若加入班级被同学投诉，我们将会扣除5000智慧币作为惩罚！");

        // Only character 0, the "?" placeholder, is replaced by the warning icon, because the span
        // range is [0, 1).
        WarnIconSpan warnSpan = new WarnIconSpan(getContext(), R.mipmap.ic_warn, DynamicDrawableSpan.ALIGN_BASELINE);
        content.setSpan(warnSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffb257"));

        // The range [1, 7) colors the space and the six-character label after the icon, which ends
        // at the full-width colon. If the message text changes, these offsets must change with it.
        content.setSpan(foregroundColorSpan, 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWarn.setText(content);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the dim_dialog style in place of the default dialog theme.
        return new Dialog(getActivity(), R.style.dim_dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. The binding throws IllegalStateException if it
        // is unbound twice.
        binding.unbind();
    }

    @OnClick({R.id.iv_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both the close icon and the submit text are routed to this method, so the view id
        // selects which callback runs.
        switch (view.getId()) {
            case R.id.iv_close:
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.tv_submit:
                if (listener != null) {
                    listener.onSubmitClick();
                }
                break;
        }
        // The dialog closes after either button, even when no listener was set.
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the host. This dialog only reports which button was tapped and leaves the
     * action to the host.
     */
    public  interface ConfirmListener {
        void onSubmitClick();

        void onCloseClick();
    }
}

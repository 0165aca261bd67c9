/*
 * A DialogFragment with a title, one text field and a submit button. Title, hint, button text and
 * max lines come from the arguments set in newInstance; callback, input type and auto-dismiss are
 * plain fields set after creation. Submit passes the trimmed text to the callback and close
 * reports a cancel. Both then dismiss the dialog, except that submit leaves it open when
 * auto-dismiss is off.
 */
package com.pelbelor.math.aphone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;

/**
 * 输入对话框: a title, one input and a submit button.
 */
public class InputDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_HINT = "hint";
    private static final String KEY_BUTTON = "button";
    private static final String KEY_LINES = "lines";

    private InputCallback callback;
    private boolean autoDismiss = true;
    private int inputType;
    private EditText etInput;

    public static InputDialog newInstance(String title, String hint, String button, int lines) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_HINT, hint);
        args.putString(KEY_BUTTON, button);
        args.putInt(KEY_LINES, lines);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dim_dialog);
        // A touch outside does not cancel the dialog, so it closes through the submit or close
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString(KEY_TITLE));
        TextView tvSubmit = view.findViewById(R.id.tv_submit);
        tvSubmit.setText(getArguments().getString(KEY_BUTTON));
        etInput = view.findViewById(R.id.et_input);
        etInput.setHint(getArguments().getString(KEY_HINT));
        etInput.setMaxLines(getArguments().getInt(KEY_LINES));
        // 0 means no type was set, so the layout's own input type is kept.
        if (inputType != 0) {
            etInput.setInputType(inputType);
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Leading and trailing spaces are dropped, so a field holding only spaces
                    // submits an empty string.
                    callback.onSubmit(etInput.getText().toString().trim());
                }
                // The callback runs first, so with auto-dismiss off it can check the value and
                // decide whether to dismiss the dialog itself.
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                // Close always dismisses, whatever autoDismiss says.
                dismiss();
            }
        });
        return view;
    }

    /**
     * false keeps the dialog open after submit; the caller dismisses it.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public InputDialog setInputType(int inputType) {
        this.inputType = inputType;
        // Before the view exists, the type is only stored and is applied in onCreateView. Returns
        // this so the call can be chained after newInstance.
        if (etInput != null) {
            etInput.setInputType(inputType);
        }
        return this;
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public interface InputCallback {
        void onCancel();

        void onSubmit(String value);
    }
}

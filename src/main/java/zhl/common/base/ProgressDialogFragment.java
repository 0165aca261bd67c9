/*
 * showProgress adds the fragment with its message in the arguments and the cancel listener in a
 * field. hide dismisses it, or, when the add has not yet gone through, sets hidden so that onStart
 * dismisses it as soon as it starts. A cancel with the back key reaches onCancel, which passes it
 * to the listener.
 */
package zhl.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * The modal loading dialog of a CommonBaseActivity.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * Set by hide when hide ran before the fragment was attached.
     */
    private boolean hidden;

    /**
     * Shows the dialog over the activity. With an onCancel listener the user may cancel it.
     */
    public static ProgressDialogFragment showProgress(FragmentActivity activity, String message,
                                                      DialogInterface.OnCancelListener onCancel) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        fragment.onCancelListener = onCancel;
        // Without a listener, the back key cannot cancel the dialog, so only hide closes it.
        fragment.setCancelable(onCancel != null);
        // Commits even after the activity has saved its state, and the add runs later on the main
        // thread, which is why hide may find no fragment manager yet.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, ProgressDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Hides the loading dialog that the activity shows, if any.
     */
    public static void hideProgress(Activity activity) {
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideLoadingDialog();
        }
    }

    /**
     * Dismisses the dialog, also when its adding is still pending.
     */
    public void hide() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        } else {
            hidden = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hidden) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // A touch outside never cancels it, even when the back key may.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}

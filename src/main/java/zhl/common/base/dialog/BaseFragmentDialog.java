/*
 * A DialogFragment base: subclasses give a layout id and wire its views in initView, which runs
 * each time the view is created, with a DialogViewHolder over the inflated root. The setters only
 * store values. onStart reads width, dim amount and outside-cancel and applies them to the
 * dialog's window each time the dialog starts, so they take effect only if set before show or
 * before the next start. Dismissal goes to an optional listener after the framework's own
 * handling.
 */
package zhl.common.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A dialog made from getLayoutId(), filled in initView. Width (dp), dim and outside touch are set
 * before it shows.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    private int width;
    private float dimAmount = 0.5f;
    private boolean outsideCancelable = true;
    private OnDismissListener onDismissListener;

    public abstract int getLayoutId();

    public abstract void initView(DialogViewHolder holder, BaseFragmentDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the inflated layout fills the dialog window; theme 0 keeps the default
        // theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog's window attaches the view itself; the
        // container still supplies the layout params.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the Dialog and its window exist by then, and it is repeated on
        // every start.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        // Converts dp to pixels, rounded to the nearest: 300 dp at density 2.625 gives 787.5, plus
        // 0.5 is 788. A width of 0 or less wraps the content.
        params.width = width > 0
                ? (int) (width * getResources().getDisplayMetrics().density + 0.5f)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The width in dp; 0 wraps the content.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void show(FragmentManager manager) {
        // The tag is the simple class name, so two dialogs of the same class share a tag.
        show(manager, getClass().getSimpleName());
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework handles the dismissal first; the listener then runs after it.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}

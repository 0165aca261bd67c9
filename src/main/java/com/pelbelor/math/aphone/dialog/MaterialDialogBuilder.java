/*
 * Builds and shows a custom-styled AlertDialog from settings collected before the first show.
 * Setters store each value in a field and return the builder for chaining. The first show()
 * creates the inner DialogView. Its constructor shows an AlertDialog, swaps the window content for
 * R.layout.layout_materialdialog and applies the stored values. After that, the title, message,
 * content, background and cancel setters also push each new value into the live DialogView, while
 * the button and dismiss-listener setters only store theirs. Later show() calls reshow the same
 * AlertDialog instead of rebuilding it.
 */
package com.pelbelor.math.aphone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbelor.math.aphone.R;

/**
 * An easy-to-use material implementation of an Alert Dialog.
 */
public class MaterialDialogBuilder {
    private Context context;

    /**
     * Attached to btn_p and btn_n only while the DialogView is being built, so assigning them
     * after the first show() leaves the shown buttons' handlers as they were.
     */
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    /**
     * Created by DialogView's constructor on the first show() and null until then.
     */
    private AlertDialog dialog;

    private CharSequence title;
    private CharSequence message;
    /**
     * 0 means unset: DialogView's constructor applies a title or message resource id only when it
     * is non-zero.
     */
    private int titleResId;
    private int messageResId;

    private boolean canceledOnTouchOutside;
    /**
     * Defaults to true, while canceledOnTouchOutside defaults to false; both are handed to the
     * AlertDialog when the DialogView is built.
     */
    private boolean cancelable = true;

    /**
     * Decides whether show() builds a new DialogView or only reshows the existing dialog.
     */
    private boolean shown = false;
    /**
     * Goes into R.id.contentView, while customView and customLayoutRes fill the message area and
     * setting either one clears the other.
     */
    private View contentView;
    private View customView;
    private int customLayoutRes;

    private Drawable background;
    /**
     * -1 means unset. At build time the resource is applied before the Drawable, so a Drawable set
     * before show() wins.
     */
    private int backgroundResId = -1;

    private DialogInterface.OnDismissListener dismissListener;

    private String positiveText;
    /**
     * -1 means no text resource. At build time a button is shown when it has a resource id or a
     * non-empty string, and set to GONE when it has neither.
     */
    private int positiveTextResId = -1;
    /**
     * Filled from R.id.btn_p and R.id.btn_n by DialogView's constructor, so the getters return
     * null before the first show().
     */
    private Button positiveButton;
    private String negativeText;
    private int negativeTextResId = -1;
    private Button negativeButton;
    /**
     * Non-null from the first show() on. This is the test the title, message, content, background
     * and cancel setters use to decide whether to apply a change at once.
     */
    private DialogView dialogView;
    private LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Both values are in dp and go through dpToPx where they are used.
     */
    private static final int DEFAULT_MARGIN = 9;
    private static final int DEFAULT_PADDING = 9;


    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sets the ListView's layout height to the measured height of every row plus the dividers
     * between them. Each row is built fresh from the adapter and measured with spec 0
     * (UNSPECIFIED), so it reports its natural height. Example: 3 rows of 48px with a 2px divider
     * give 3*48 + 2*(3-1) = 148px. It writes into the existing layout params, so the view needs
     * params first, which setMessageContent assigns just before calling it. With no adapter it
     * changes nothing.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 9dp at density 2.75 gives 24.75 + 0.5 = 25.25, so 25px.
     */
    private int dpToPx(float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    public MaterialDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The first call shows the dialog through DialogView's constructor. Later calls reshow the
     * same AlertDialog with whatever it currently holds, also after dismiss().
     */
    public void show() {
        if (shown == false) {
            dialogView = new DialogView();
        } else {
            dialog.show();
        }

        shown = true;
    }

    /**
     * Once shown, this goes through DialogView.setContentView, which adds the keyboard and focus
     * handling. The first build adds the view directly, without that handling.
     */
    public MaterialDialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        if (dialogView != null) {
            dialogView.setContentView(this.contentView);
        }
        return this;
    }

    /**
     * Clearing customLayoutRes means that at build time only this view fills the message area.
     */
    public MaterialDialogBuilder setCustomView(View customView) {
        this.customView = customView;
        this.customLayoutRes = 0;
        if (dialogView != null) {
            dialogView.setMessageContent(this.customView);
        }
        return this;
    }

    /**
     * Clearing customView lets the constructor's customView-first check fall through to this
     * layout. Once shown, the layout is inflated into message_content_root in place of its current
     * children.
     */
    public MaterialDialogBuilder setCustomLayout(int resLayout) {
        this.customLayoutRes = resLayout;
        this.customView = null;
        if (dialogView != null) {
            dialogView.setCustomLayout(this.customLayoutRes);
        }
        return this;
    }

    public MaterialDialogBuilder setBackground(Drawable background) {
        this.background = background;
        if (dialogView != null) {
            dialogView.setBackground(this.background);
        }
        return this;
    }

    /**
     * Applied to R.id.material_background. The window itself keeps its material_dialog_window
     * drawable.
     */
    public MaterialDialogBuilder setBackgroundResource(int resourceId) {
        this.backgroundResId = resourceId;
        if (dialogView != null) {
            dialogView.setBackgroundResource(this.backgroundResId);
        }
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * At build time the resource title is applied first and a stored CharSequence second, so the
     * string wins. Once shown, whichever setter runs last wins.
     */
    public MaterialDialogBuilder setTitle(int title) {
        this.titleResId = title;
        if (dialogView != null) {
            dialogView.setTitle(this.titleResId);
        }
        return this;
    }

    public MaterialDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        if (dialogView != null) {
            dialogView.setTitle(this.title);
        }
        return this;
    }

    public MaterialDialogBuilder setMessage(int message) {
        this.messageResId = message;
        if (dialogView != null) {
            dialogView.setMessage(this.messageResId);
        }
        return this;
    }

    public MaterialDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        if (dialogView != null) {
            dialogView.setMessage(this.message);
        }
        return this;
    }

    /**
     * Only stored: the text and listener reach btn_p when the DialogView is built.
     */
    public MaterialDialogBuilder setPositiveButton(int actionTextResourceId, View.OnClickListener actionClickListener) {
        this.positiveTextResId = actionTextResourceId;
        this.positiveListener = actionClickListener;
        return this;
    }

    public Button getPositiveButton(){
        return this.positiveButton;
    }

    public Button getNegativeButton(){
        return this.negativeButton;
    }

    /**
     * At build time a non-empty string is applied after any resource id, so it overrides that
     * text. A null or empty string leaves the resource id in charge.
     */
    public MaterialDialogBuilder setPositiveButton(String actionText, View.OnClickListener actionClickListener) {
        this.positiveText = actionText;
        this.positiveListener = actionClickListener;
        return this;
    }

    public MaterialDialogBuilder setNegativeButton(int actionTextResourceId, View.OnClickListener actionClickListener) {
        this.negativeTextResId = actionTextResourceId;
        this.negativeListener = actionClickListener;
        return this;
    }

    public MaterialDialogBuilder setNegativeButton(String actionText, View.OnClickListener actionClickListener) {
        this.negativeText = actionText;
        this.negativeListener = actionClickListener;
        return this;
    }

    public MaterialDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialogView != null) {
            dialogView.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
        return this;
    }

    public MaterialDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialogView != null) {
            dialogView.setCancelable(this.cancelable);
        }
        return this;
    }

    /**
     * Only stored: it is attached to the AlertDialog while the DialogView is built.
     */
    public MaterialDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    private boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Wraps the shown AlertDialog's window. Its constructor does the one-time build and writes the
     * outer dialog, positiveButton and negativeButton fields, and its methods change the live
     * views.
     */
    private class DialogView {
        private Window window;
        private TextView titleView;
        private TextView messageView;
        private LinearLayout buttonLayout;
        private ViewGroup contentRoot;
        private DialogView() {
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own layout when first shown and would overwrite content set earlier.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Clearing these flags lets views in the custom layout take focus and raise the soft
            // keyboard. AlertDialog blocks this by default when it has no focusable input of its
            // own.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

            this.window = dialog.getWindow();
            View dialogContentView = LayoutInflater.from(context).inflate(R.layout.layout_materialdialog, null);
            dialogContentView.setFocusable(true);
            dialogContentView.setFocusableInTouchMode(true);

            // Background drawables set through the builder go to R.id.material_background, not
            // here.
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(dialogContentView);

            titleView = window.findViewById(R.id.title);
            messageView = window.findViewById(R.id.message);
            buttonLayout = window.findViewById(R.id.buttonLayout);
            positiveButton = buttonLayout.findViewById(R.id.btn_p);
            negativeButton = buttonLayout.findViewById(R.id.btn_n);
            contentRoot = window.findViewById(R.id.message_content_root);
            // Added as is, without the focus listener that DialogView.setContentView attaches.
            if (contentView != null) {
                LinearLayout contentViewRoot = window.findViewById(R.id.contentView);
                contentViewRoot.removeAllViews();
                contentViewRoot.addView(contentView);
            }
            if (titleResId != 0) {
                setTitle(titleResId);
            }
            if (title != null) {
                setTitle(title);
            }
            // With neither a resource id nor a string, the title view is removed from layout. The
            // message view gets no such fallback.
            if (title == null && titleResId == 0) {
                titleView.setVisibility(View.GONE);
            }
            if (messageResId != 0) {
                setMessage(messageResId);
            }
            if (message != null) {
                setMessage(message);
            }
            // Each button is shown when it has a resource id or a non-empty string. The string
            // branch runs second, so its text overrides the resource text. On Lollipop and later
            // the background is cleared to transparent.
            if (positiveTextResId != -1) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveTextResId);
                positiveButton.setOnClickListener(positiveListener);
                if (isLollipopOrLater()) {
                    positiveButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (negativeTextResId != -1) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeTextResId);
                negativeButton.setOnClickListener(negativeListener);
                if (isLollipopOrLater()) {
                    negativeButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!isNullOrEmpty(positiveText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(positiveListener);
                if (isLollipopOrLater()) {
                    positiveButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!isNullOrEmpty(negativeText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(negativeListener);
                if (isLollipopOrLater()) {
                    negativeButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            // With neither text source set, the button is GONE, so a dialog with no buttons set
            // shows none.
            if (isNullOrEmpty(positiveText) && positiveTextResId == -1) {
                positiveButton.setVisibility(View.GONE);
            }
            if (isNullOrEmpty(negativeText) && negativeTextResId == -1) {
                negativeButton.setVisibility(View.GONE);
            }
            // The resource is applied before the Drawable, so a Drawable set before show() takes
            // precedence.
            if (backgroundResId != -1) {
                LinearLayout materialBackground = window.findViewById(R.id.material_background);
                materialBackground.setBackgroundResource(backgroundResId);
            }
            if (background != null) {
                LinearLayout materialBackground = window.findViewById(R.id.material_background);
                materialBackground.setBackground(background);
            }
            // customView is checked first, although the builder setters already clear whichever
            // one was set earlier.
            if (customView != null) {
                setMessageContent(customView);
            } else if (customLayoutRes != 0) {
                setCustomLayout(customLayoutRes);
            }

            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }

        public void setTitle(int resource) {
            titleView.setText(resource);
        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        /**
         * Writes nothing when the layout had no R.id.message view.
         */
        public void setMessage(int resource) {
            if (messageView != null) {
                messageView.setText(resource);
            }
        }

        public void setMessage(CharSequence message) {
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        public void addPrimaryButton(String text, View.OnClickListener clickListener) {
            Button button = new Button(context);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setBackgroundResource(R.drawable.material_card);
            button.setTextColor(Color.argb(255, 35, 159, 242));
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(14);
            button.setPadding(dpToPx(12), 0, dpToPx(32), dpToPx(DEFAULT_PADDING));
            button.setOnClickListener(clickListener);
            buttonLayout.addView(button);
        }

        public void addSecondaryButton(String text, View.OnClickListener clickListener) {
            Button button = new Button(context);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(buttonLayoutParams);
            button.setBackgroundResource(R.drawable.material_card);
            button.setText(text);
            button.setTextColor(Color.argb(222, 0, 0, 0));
            button.setTextSize(14);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 0, 0, dpToPx(8));

            button.setOnClickListener(clickListener);

            if (buttonLayout.getChildCount() > 0) {
                buttonLayoutParams.setMargins(20, 0, 10, dpToPx(DEFAULT_MARGIN));
                button.setLayoutParams(buttonLayoutParams);
                buttonLayout.addView(button, 1);
            } else {
                button.setLayoutParams(buttonLayoutParams);
                buttonLayout.addView(button);
            }
        }

        /**
         * Replaces every child of R.id.contentView. On each focus change, gain or loss alike, the
         * listener sets the window to keep the soft input visible and toggles the keyboard with
         * SHOW_FORCED. Then direct EditText children request focus, then direct
         * AutoCompleteTextView children, so the last match ends up focused. Since
         * AutoCompleteTextView extends EditText, those views are handled in both loops. Nested
         * fields are not searched.
         */
        public void setContentView(View contentView) {
            LinearLayout contentViewRoot = window.findViewById(R.id.contentView);
            contentViewRoot.removeAllViews();
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            contentViewRoot.addView(contentView);

            if (contentView instanceof ViewGroup) {
                ViewGroup cvg = (ViewGroup) contentView;
                for (int i = 0; i < cvg.getChildCount(); i ++) {
                    if (cvg.getChildAt(i) instanceof EditText) {
                        EditText e = (EditText) cvg.getChildAt(i);
                        e.setFocusable(true);
                        e.requestFocus();
                        e.setFocusableInTouchMode(true);
                    }
                }

                for (int i = 0; i < cvg.getChildCount(); i ++) {
                    if (cvg.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView e = (AutoCompleteTextView) cvg.getChildAt(i);
                        e.setFocusable(true);
                        e.requestFocus();
                        e.setFocusableInTouchMode(true);
                    }
                }
            }
        }

        /**
         * Lays the view out MATCH_PARENT in both directions and sizes a ListView to hold all its
         * rows. It then replaces the contents of R.id.message_content_view, or skips that step
         * when the id is missing. Afterwards the container's only child is customView, so the
         * focus loop matches only when customView itself is an AutoCompleteTextView.
         */
        public void setMessageContent(View customView) {
            customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (customView instanceof ListView) {
                setListViewHeightBasedOnChildren((ListView) customView);
            }
            LinearLayout messageViewContent = window.findViewById(R.id.message_content_view);
            if (messageViewContent != null) {
                messageViewContent.removeAllViews();

                messageViewContent.addView(customView);
            }

            int messChildCount = 0;
            if(messageViewContent != null) {
                messChildCount = messageViewContent.getChildCount();
            }

            for (int i = 0; i < messChildCount; i ++) {
                if (messageViewContent.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView e = (AutoCompleteTextView) messageViewContent.getChildAt(i);
                    e.setFocusable(true);
                    e.requestFocus();
                    e.setFocusableInTouchMode(true);
                }
            }
        }

        /**
         * Passing contentRoot as the parent attaches the inflated views to it.
         */
        public void setCustomLayout(int resource) {
            contentRoot.removeAllViews();
            LayoutInflater.from(contentRoot.getContext()).inflate(resource, contentRoot);
        }

        public void setBackground(Drawable background) {
            LinearLayout materialBackground = window.findViewById(R.id.material_background);
            materialBackground.setBackground(background);
        }

        public void setBackgroundResource(int resid) {
            LinearLayout materialBackground = window.findViewById(R.id.material_background);
            materialBackground.setBackgroundResource(resid);
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        public void setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
        }
    }

}

/*
 * Every screen registers itself in a static list from onCreate to onDestroy, so finishAll can
 * close them all. There is at most one loading dialog at a time: showing a new one hides the old,
 * and hideLoadingDialog or a user cancel clears the reference. Requests go through RequestManager.
 */
package zhl.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;

/**
 * Base of the app's screens: toasts, the loading dialog, requests and the list of open screens.
 */
public class CommonBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** True while one of the app's screens is in the foreground. */
    public static boolean isForeground;

    /**
     * Holds each screen until its onDestroy, and only screens built on this base class.
     */
    private static final List<CommonBaseActivity> activities = new ArrayList<>();

    protected Context context;

    private ProgressDialogFragment loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moving between two app screens runs the old one's onPause before the new one's onResume,
        // so isForeground is briefly false.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Empty so that screens can pass this as a listener and override it.
     */
    @Override
    public void onClick(View v) {
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, null);
    }

    private void showLoadingDialog(String message, DialogInterface.OnCancelListener onCancel) {
        // Only one dialog at a time: the previous one is hidden before the new one is shown.
        hideLoadingDialog();
        loadingDialog = ProgressDialogFragment.showProgress(this, message, onCancel);
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog = null;
        }
    }

    /**
     * Sends the request; the callback runs on the main thread.
     */
    public void execute(Request request, RequestCallback callback) {
        RequestManager.execute(request, callback);
    }

    /**
     * Sends the request behind a loading dialog; cancelling the dialog cancels the request.
     */
    public void executeLoadingCanStop(final Request request, RequestCallback callback) {
        showLoadingDialog("加载中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                request.cancel();
                // The cancelled dialog is already closing, so only the reference is dropped, and a
                // later hideLoadingDialog has nothing to hide.
                loadingDialog = null;
            }
        });
        execute(request, callback);
    }

    /**
     * Finishes every open screen of the app.
     */
    public void finishAll() {
        // Loops over a copy, since the list changes as screens are destroyed.
        for (CommonBaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

/*
 * onShow and onHide fire from two places: onResume and onPause while the user-visible hint is
 * true, and setUserVisibleHint while resumed. Each page switch in a pager, and each pause or
 * resume, therefore gives one call. The request helpers go through RequestManager, and the
 * progress helpers use the host CommonBaseActivity's loading dialog.
 */
package zhl.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;

/**
 * Base of the app's fragments. onShow and onHide follow what the user sees: the fragment resumed
 * and, inside a pager, its page selected.
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null before attach, so showToast needs an attached fragment.
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super updates the hint. A pager swipe while resumed hides the old page
        // and shows the new one. Before resume, the call is skipped because onResume will show the
        // page.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHide();
        }
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    public void executeRequest(Request request, RequestCallback callback) {
        RequestManager.execute(request, callback);
    }

    /**
     * executeRequest behind the loading dialog; the callback hides it with dismissProgress.
     */
    public void sendRequest(Request request, RequestCallback callback) {
        showProgressWithMessage("加载中...");
        executeRequest(request, callback);
    }

    public void showProgressWithMessage(String message) {
        // Only a CommonBaseActivity host has the dialog; with any other host nothing shows.
        if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).showLoadingDialog(message);
        }
    }

    public void dismissProgress() {
        ProgressDialogFragment.hideProgress(getActivity());
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

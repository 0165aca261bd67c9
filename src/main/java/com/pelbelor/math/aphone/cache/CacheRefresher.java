/*
 * Reloads the logged-in user through the STUDENT_INFO request. On success it stores the user in
 * App, marks the request's timestamp and posts events so the user, classmate and homework screens
 * refresh. clear() empties that timestamp. An optional callback learns the result after the events
 * are posted.
 */
package com.pelbelor.math.aphone.cache;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.event.ClassmateListRefreshEvent;
import com.pelbelor.math.aphone.event.HomeworkListRefreshEvent;
import com.pelbelor.math.aphone.event.UserInfoUpdateEvent;
import com.pelbelor.math.aphone.util.ApiTimestampHelper;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

/**
 * Reloads the logged-in user's info from the server into App and tells the screens that show it.
 * A reload marks request 9's timestamp, so FrameActivity reloads again only once it has expired.
 */
public class CacheRefresher {

    public interface SubmitCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Forgets when the user was last loaded, so the next check reloads it.
     */
    public static void clear() {
        // The key joins the timestamp prefix, the current user id and the request id, e.g.
        // prefix_42_id, so only this user's mark is reset.
        PreferenceKeys.putString(App.getContext(), PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId() + "_" + ApiRegistry.STUDENT_INFO, "");
    }

    public static void refresh() {
        refresh(null);
    }

    public static void refresh(final SubmitCallback callback) {
        RequestManager.execute(RequestFactory.create(ApiRegistry.STUDENT_INFO), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // loginUser replaces the cached user and rewrites its file before the events
                    // go out, so listeners reading App.getUserInfo see the new data.
                    App.loginUser((UserEntity) response.getData());
                    ApiTimestampHelper.markApiTime(ApiRegistry.STUDENT_INFO);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    EventBus.getDefault().post(new ClassmateListRefreshEvent());
                    EventBus.getDefault().post(new HomeworkListRefreshEvent());
                }
                // A reply the server refuses posts no events and reports failure, as a failed
                // request below does.
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Request request, String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}

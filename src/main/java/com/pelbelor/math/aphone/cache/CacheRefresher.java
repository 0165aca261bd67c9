package com.pelbelor.math.aphone.cache;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.UserEntity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

/**
 * Reloads the logged-in user's info from the server into App.
 */
public class CacheRefresher {

    public interface SubmitCallback {
        void onSuccess();

        void onFailure();
    }

    public static void refresh() {
        refresh(null);
    }

    public static void refresh(final SubmitCallback callback) {
        RequestManager.execute(RequestFactory.create(ApiRegistry.STUDENT_INFO), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    App.loginUser((UserEntity) response.getData());
                }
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

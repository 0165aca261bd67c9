/*
 * Tests the request layer end to end against the server run by StandInServerRule: parsing into
 * entities, refused and unreachable replies, password login and token use, token refresh and token
 * rejection. execute sends one request through RequestManager and waits for whichever callback
 * fires. The test object subscribes to EventBus only inside the token-rejection test and
 * unregisters in finally, so later tests see no stale subscriber.
 */
package com.pelbelor.math.aphone;

import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import com.pelbelor.math.aphone.entity.UserEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Set by onOauthError while the test is registered on EventBus.
     */
    private OauthErrorEvent oauthError;

    private static class Result implements RequestCallback {
        /**
         * Holds the response or the failure message, whichever arrives, so await stops on either
         * callback.
         */
        final AtomicReference<Object> done = new AtomicReference<>();
        Request request;
        Response response;
        String failure;

        @Override
        public void onSuccess(Request request, Response response) {
            this.request = request;
            this.response = response;
            done.set(response);
        }

        @Override
        public void onFailure(Request request, String message) {
            this.request = request;
            failure = message;
            done.set(message);
        }
    }

    private static Result execute(Request request) throws InterruptedException {
        Result result = new Result();
        RequestManager.execute(request, result);
        StandInServerRule.await(result.done);
        return result;
    }

    @Subscribe
    public void onOauthError(OauthErrorEvent event) {
        oauthError = event;
    }

    @Test
    public void replyIsParsedIntoTheApiClassEntity() throws Exception {
        Result result = execute(RequestFactory.create(ApiRegistry.PROVINCE_LIST));
        assertEquals(ApiRegistry.PROVINCE_LIST, result.request.getType());
        assertTrue(result.response.isSuccess());
        // The cast is unchecked; the data is whatever type the request layer parsed for
        // PROVINCE_LIST.
        assertEquals("浙江省", ((List<ChooseClassEntity>) result.response.getData()).get(0).name);
    }

    @Test
    public void refusedReplyReachesOnSuccessWithItsMessage() throws Exception {
        // A refused check still reaches onSuccess, because success there means a reply arrived;
        // isSuccess carries the server's verdict.
        Result result = execute(RequestFactory.create(ApiRegistry.CHECK_MESSAGE_CODE, "13800000001", "0000", 2, ""));
        assertFalse(result.response.isSuccess());
        assertEquals("验证码错误", result.response.getMessage());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        StandInServerRule.pointAt("http://127.0.0.1:" + socket.getLocalPort());
        Result result = execute(RequestFactory.create(ApiRegistry.PROVINCE_LIST));
        assertNull(result.response);
        assertEquals("网络连接失败，请检查网络", result.failure);
    }

    @Test
    public void passwordLoginSignsTheLaterRequests() throws Exception {
        Response login = App.loginOauth(App.getContext(), "13800000001", "123456", new AppRequest<>(), false);
        assertEquals(Boolean.TRUE, login.getData());
        assertEquals(10001, App.getUserId());
        // STUDENT_INFO answers for the signed-in user, so user_id 10001 shows the token was
        // attached to the request.
        Result result = execute(RequestFactory.create(ApiRegistry.STUDENT_INFO));
        assertEquals(10001, ((UserEntity) result.response.getData()).user_id);
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        App.loginOauth(App.getContext(), "13800000001", "123456", new AppRequest<>(), false);
        String expired = App.getToken().access_token;
        // Moving the issue time back by more than expires_in makes the token count as expired now.
        App.getToken().currentTimestamp -= App.getToken().expires_in + 1;
        Result result = execute(RequestFactory.create(ApiRegistry.STUDENT_INFO));
        assertTrue(result.response.isSuccess());
        // A different access_token shows that a refresh happened before the request was sent.
        assertFalse(expired.equals(App.getToken().access_token));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Response login = App.loginOauth(App.getContext(), "13800000001", "654321", new AppRequest<>(), false);
        assertEquals(Boolean.FALSE, login.getData());
        assertEquals("账号或密码错误", login.getMessage());
        // A refused login leaves no login state behind.
        assertFalse(App.isLogin());
    }

    @Test
    public void rejectedTokenReachesOnFailureAndPostsOauthErrorEvent() throws Exception {
        TokenEntity token = new TokenEntity();
        token.access_token = "unknown";
        // Marks the session as logged in with a token the server does not know, without any login
        // call.
        OauthApplicationLike.LoginSessionManager.setLoginState(App.getContext(), true, token);
        // Registered just before the request so that onOauthError catches the event posted for the
        // rejected token.
        EventBus.getDefault().register(this);
        try {
            Result result = execute(RequestFactory.create(ApiRegistry.STUDENT_INFO));
            assertEquals("登录已失效，请重新登录", result.failure);
            assertEquals("登录已失效，请重新登录", oauthError.getMessage());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Checks an SMS verification code against the edu API. A result listener attached to the request
 * writes the checked phone into the returned MessageValidateEntity when the check succeeds.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.message.MessageValidateEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class CheckMessageCodeApi extends BaseApi {
    /**
     * phone is final because the anonymous listener captures it. old_phone is sent as given, even
     * when null.
     */
    public Request checkMessageCode(final String phone, String code, int type, String old_phone) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        params.put("old_phone", old_phone);
        params.put("op_path", "message.security.checkmsgcode");
        Request request = new AppRequest<MessageValidateEntity>(new TypeToken<MessageValidateEntity>() {
        }).requestEdu(params);
        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(Response response) {
                // Only on success is the data cast to MessageValidateEntity, the TypeToken's type,
                // and its phone set to the number this request sent.
                if (response.isSuccess()) {
                    ((MessageValidateEntity) response.getData()).phone = phone;
                }
            }
        });
        return request;
    }

    @Override
    public Request getRequest(Object... params) {
        // Takes four positional arguments in order: phone, code, int type, old phone.
        return checkMessageCode((String) params[0], (String) params[1], (int) params[2], (String) params[3]);
    }
}

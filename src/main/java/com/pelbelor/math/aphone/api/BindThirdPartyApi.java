/*
 * Sends a third-party account binding to the edu API. The phone, verification code and every token
 * and profile field of a ShareUserInfo go into one parameter map, and the reply is parsed into
 * ThreeIsBindEntity.
 */
package com.pelbelor.math.aphone.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.StringUtils;

public class BindThirdPartyApi extends BaseApi {

    public static Request bindThirdParty(ShareUserInfo userInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", userInfo.phone);
        // The password is optional: it is encrypted with StringUtils.encryptPassword and added
        // only when non-empty. Every other field is put even when null.
        if (!TextUtils.isEmpty(userInfo.password))
            params.put("password", StringUtils.encryptPassword(userInfo.password));
        params.put("code", userInfo.code);
        params.put("app_id", userInfo.appId);
        params.put("open_id", userInfo.openId);
        params.put("access_token", userInfo.accessToken);
        params.put("refresh_token", userInfo.refreshToken);
        params.put("expiration", userInfo.expiration);
        params.put("name", userInfo.name);
        params.put("icon_url", userInfo.iconUrl);
        params.put("sex", userInfo.sex);
        params.put("province", userInfo.province);
        params.put("city", userInfo.city);
        params.put("country", userInfo.country);
        params.put("op_path", "information.userinfo.submitbindinginfo");
        // client_id and business_id repeat the values AppRequest returns from getClientId and
        // getBusinessId, here sent as ordinary parameters.
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("business_id", 7);
        return new AppRequest<>(new TypeToken<ThreeIsBindEntity>() {
        }).requestEdu(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // Expects exactly one ShareUserInfo first; any other type fails the cast.
        return bindThirdParty((ShareUserInfo) params[0]);
    }
}

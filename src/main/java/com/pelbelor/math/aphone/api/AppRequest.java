/*
 * Configures the shared request parent for this app and turns a parameter map into a Request aimed
 * at one of several server base URLs. The overrides give Response<T> fixed credentials, business
 * id 7 and client type 1. Each requestX helper picks a ServerUrls base, then buildRequest or
 * buildPathRequest appends the op_path entry as a URL path before building the request.
 */
package com.pelbelor.math.aphone.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.PathRequest;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.ServerUrls;

public class AppRequest<T> extends Response<T> {

    public AppRequest() {
        super();
    }

    /**
     * The Class form suits plain entity types. Gson's TypeToken form is needed for generic results
     * such as List<UserPurviewEntity>, whose element type a Class object cannot carry.
     */
    public AppRequest(Class<T> clazz) {
        super(clazz);
    }

    public AppRequest(TypeToken<T> typeToken) {
        super(typeToken);
    }


    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public int getClientType() {
        return 1;
    }

    /**
     * The request helpers differ only in the base URL they pass; requestMath, for example, uses
     * getMathApiUrl.
     */
    public Request requestPay(HashMap<String, Object> params) {
        return buildRequest(params, ServerUrls.getPayApiUrl());
    }

    public Request requestEdu(HashMap<String, Object> params) {
        return buildRequest(params, ServerUrls.getEduApiUrl());
    }

    /**
     * Only this helper routes through buildPathRequest, so it returns a PathRequest rather than
     * what super.buildRequest builds.
     */
    public Request requestFile(HashMap<String, Object> params) {
        return buildPathRequest(params, ServerUrls.getFileUrl());
    }

    public Request requestHyw(HashMap<String, Object> params) {
        return buildRequest(params, ServerUrls.getHywApiUrl());
    }

    public Request requestMock(HashMap<String, Object> params) {
        return buildRequest(params, ServerUrls.getMockUrl());
    }

    public Request requestMath(HashMap<String, Object> params) {
        return buildRequest(params, ServerUrls.getMathApiUrl());
    }

    // op_path is appended to the base URL as a path, its dots turned into slashes
    @Override
    public Request buildRequest(Map<String, Object> params, String url) {

        // op_path is not removed from params, so it still reaches the parent. With op_path
        // group.classmanage.joinclass and base B, the URL becomes B/group/classmanage/joinclass; a
        // missing or empty op_path leaves B unchanged.
        if (params.get("op_path") != null) {
            String op_path = params.get("op_path").toString();
            if (!TextUtils.isEmpty(op_path)) {
                url += "/" + op_path.replace(".", "/");
            }
        }

        return super.buildRequest(params, url);
    }

    /**
     * Handles op_path exactly as buildRequest does, but constructs the PathRequest itself instead
     * of calling the parent.
     */
    public Request buildPathRequest(Map<String, Object> params, String url) {
        if (params.get("op_path") != null) {
            String op_path = params.get("op_path").toString();
            if (!TextUtils.isEmpty(op_path)) {
                url += "/" + op_path.replace(".", "/");
            }
        }
        return new PathRequest(url, params, this);
    }

}

/*
 * Builds a request with no parameters for app version info through requestEdu, parsed into an
 * ApkVersionInfoEntity. getRequest ignores any arguments.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 获取app版本信息
 */
public class GetApkVersionInfoRequest extends RequestFactory {

    public static Request getApkVersionInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "resource.app.getapkversioninfo");
        // A plain class token is enough here because the reply type has no generic parameters.
        AppRequest<ApkVersionInfoEntity> request
                = new AppRequest<ApkVersionInfoEntity>(ApkVersionInfoEntity.class);
        return request.requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getApkVersionInfo();
    }

}

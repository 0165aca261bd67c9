/*
 * Sends a fixed version string with the op_path through requestEdu and parses the reply into a
 * FixPackageInfoEntity. getRequest ignores its arguments.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.FixPackageInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 获取app热修复信息
 */
public class GetAppRestoreInfoRequest extends RequestFactory {

    public static Request getAppRestoreInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // The version is a constant string and is not read from the running app, so every call
        // sends the same value.
        map.put("version", "1010");
        map.put("op_path", "resource.app.getapprestoreinfo");
        AppRequest<FixPackageInfoEntity> request
                = new AppRequest<FixPackageInfoEntity>(FixPackageInfoEntity.class);
        return request.requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getAppRestoreInfo();
    }

}

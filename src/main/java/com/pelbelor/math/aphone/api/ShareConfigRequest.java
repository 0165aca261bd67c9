/*
 * Builds the share-configuration request for a given type, with business_id fixed at 7, sent
 * through requestEdu and parsed as a list of SocializeShareEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;

public class ShareConfigRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        // params[0] must be a boxed Integer.
        int type = (int) params[0];
        return buildRequest(type);
    }

    public Request buildRequest(final int type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("op_path", "config.common.getshareconfig");
        maps.put("business_id", 7);
        maps.put("type", type);
        return new AppRequest<>(new TypeToken<List<SocializeShareEntity>>() {
        }).requestEdu(maps);
    }
}

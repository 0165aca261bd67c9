/*
 * Builds the share-configuration request without a business_id and attaches a result listener that
 * rewrites the returned share URLs when the type is 3. For that type, each entry's share_url gets
 * the current user's class number as a class_no query parameter and is then passed through
 * UrlUtils.appendSubjectId, so callers see the adjusted URLs in the parsed data.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.util.UrlUtils;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

public class ShareConfigWithClassRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        int type = (int) params[0];
        return buildRequest(type);
    }

    public static Request buildRequest(final int type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("op_path", "config.common.getshareconfig");
        maps.put("type", type);
        Request request = new AppRequest<>(new TypeToken<List<SocializeShareEntity>>() {
        }).requestEdu(maps);

        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess()) {
                    // Other types and failed responses leave the data untouched.
                    if (type == 3) {
                        List<SocializeShareEntity> data = (List<SocializeShareEntity>) response.getData();
                        for (int i = 0; i < data.size(); i++) {
                            // For example, a url ending in /share with class_no 12 becomes
                            // /share?class_no=12 before the subject id step.
                            data.get(i).share_url += "?class_no=" + App.getUserInfo().class_no;
                            data.get(i).share_url = UrlUtils.appendSubjectId(data.get(i).share_url);
                        }
                    }
                }
            }
        });
        return request;
    }
}

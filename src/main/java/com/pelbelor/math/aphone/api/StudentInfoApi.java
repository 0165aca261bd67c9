/*
 * Loads the current student's profile from the math API into a UserEntity. It then replaces that
 * entity's gold count with the value already held in App's user info.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.UserEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class StudentInfoApi extends BaseApi {

    public static Request getStudentInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "information.mathuserinfo.getmathstudentinfo");
        Request request = new AppRequest<UserEntity>(UserEntity.class).requestMath(params);
        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(Response response) {
                // Checks both the parsed data and App's user info for null; if either is missing,
                // userGold keeps what the parse gave it. Otherwise the parsed value is replaced,
                // so 0 in the entity and 80 in App ends as 80.
                if (response.getData() != null && App.getUserInfo() != null)
                    ((UserEntity) response.getData()).userGold = App.getUserInfo().userGold;
            }
        });
        return request;
    }

    @Override
    public Request getRequest(Object... params) {
        return getStudentInfo();
    }
}

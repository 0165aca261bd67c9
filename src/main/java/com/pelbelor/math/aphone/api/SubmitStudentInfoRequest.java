/*
 * Submits a student's user id, code, password and real name through requestMath and parses the
 * reply into a UserEntity. getRequest takes the four values by position, in the same order as the
 * method parameters.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.UserEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.StringUtils;

import java.util.HashMap;

public class SubmitStudentInfoRequest
        extends RequestFactory
{
    /**
     * Builds the math student info submission; the password enters the map only as the output of
     * StringUtils.encryptPassword, never as given.
     */
    public Request  submitStudentInfo(long userId, String code, String password, String realName)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("code", code);
        map.put("password", StringUtils.encryptPassword(password));
        map.put("real_name", realName);
        map.put("op_path", "information.mathuserinfo.submitmathstudentinfo");
        TypeToken<UserEntity> token = new TypeToken<UserEntity>()
        {
        };

        return new AppRequest<UserEntity>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // param[0] is cast to Long and unboxed, so an Integer id throws ClassCastException and a
        // null id throws NullPointerException. The other three arguments must be Strings or null.
        return submitStudentInfo((Long) param[0], (String) param[1], (String) param[2], (String) param[3]);
    }
}

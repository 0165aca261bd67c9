/*
 * Changes the signed-in user's password through requestEdu. Both the old and new passwords are
 * sent only after StringUtils.encryptPassword, and the user id comes from App.getUserId. The reply
 * is parsed as Object.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.App;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.StringUtils;

import java.util.HashMap;

public class UpdatePasswordRequest extends RequestFactory
{
    public static Request  updatePassword(String oldPass, String newPass)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("old_password", StringUtils.encryptPassword(oldPass));
        map.put("new_password", StringUtils.encryptPassword(newPass));
        map.put("user_id", App.getUserId());
        map.put("op_path", "message.security.updatepassword");

        return new AppRequest<Object>(Object.class).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument order is the old password, then the new one. Swapping them sends each
        // password under the other's key.
        return updatePassword((String) param[0], (String) param[1]);
    }
}

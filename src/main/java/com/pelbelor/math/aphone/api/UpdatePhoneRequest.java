/*
 * Changes the account phone number through requestEdu by sending the new number with a
 * verification code. The reply is left untyped as Object.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UpdatePhoneRequest
        extends RequestFactory
{
    public Request  updatePhone(String phone, String verify)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("new_phone", phone);
        map.put("code", verify);
        map.put("op_path", "message.security.updatephone");
        TypeToken<Object> token = new TypeToken<Object>()
        {
        };

        return new AppRequest<Object>(token).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // param[0] is the new phone and param[1] the code. Swapping them sends each value under
        // the other's key.
        return updatePhone((String) param[0], (String) param[1]);
    }
}

/*
 * Resets a forgotten password through requestEdu by combining a new password with the uid and code
 * held in a MessageValidateEntity. The reply is parsed as a String.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.message.MessageValidateEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.StringUtils;

import java.util.HashMap;

public class UpdateForgetPasswordRequest extends RequestFactory
{
    /**
     * The entity supplies uid and code. The new password is put in the map only after
     * StringUtils.encryptPassword.
     */
    public Request  updateForgetPassword(String password, MessageValidateEntity entity)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("new_password", StringUtils.encryptPassword(password));
        // A null entity throws NullPointerException here, after the password has already been
        // encrypted.
        map.put("user_id", entity.uid);
        map.put("code", entity.code);
        map.put("op_path", "message.security.updateforgetpassword");

        return new AppRequest<String>(String.class).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument order is the password first, then the validation entity. Other types throw
        // ClassCastException.
        return updateForgetPassword((String) param[0], (MessageValidateEntity) param[1]);
    }
}

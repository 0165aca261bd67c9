/*
 * Plain serialisable holder of a user id, a password-set flag, a phone number and a code.
 */
package com.pelbelor.math.aphone.entity.message;

import java.io.Serializable;

/**
 * 描述:     消息
 */
public class MessageValidateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;

    /**
     * 是否设置了密码
     */
    public int has_password;
    /**
     * 手机号
     */
    public String phone;
    public String code;
}

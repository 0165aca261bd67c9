/*
 * Serializable permission record made of a user id, a name and a code.
 */
package com.pelbelor.math.aphone.entity;

import com.pelbelor.math.aphone.App;

import java.io.Serializable;

/**
 * 用户权限实体
 */
public class UserPurviewEntity implements Serializable {

    private static final long serialVersionUID = -9132205310425806613L;

    /**
     * new fills this from App.getUserId(); deserialization restores the stored id instead.
     */
    public long userId = App.getUserId();//用户ID
    public String name;//权限名称
    public String code;//权限code
}

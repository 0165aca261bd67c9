/*
 * Serializable wrapper for one gold count, with a fixed serialVersionUID.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

/**
 * 用户金币实体
 */
public class UserGoldEntity implements Serializable{
    private static final long serialVersionUID = -435349526160078373L;

    public int gold;// 金币
}

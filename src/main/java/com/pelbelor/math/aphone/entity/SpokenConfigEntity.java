/*
 * Serializable configuration entry of key name, value and tag strings.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

/**
 * 口算配置实体
 */
public class SpokenConfigEntity implements Serializable {

    public String key_name;
    public String value;
    public String tag;
}

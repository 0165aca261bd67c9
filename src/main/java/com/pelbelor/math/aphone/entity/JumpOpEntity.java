/*
 * Serializable jump operation; source_id defaults to -1 rather than 0 when it is not set.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class JumpOpEntity implements Serializable{

    public int op_type;//跳转类型
    public long source_id = -1;//原始id
    public String op_name;//名称
    public String redirect_url;//跳转链接
    public String remark;//备注
}

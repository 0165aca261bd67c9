/*
 * Serializable rank row for one user; the fixed serialVersionUID keeps stored instances readable
 * while the field layout stays compatible.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class ClassmateRankEntity implements Serializable {

    private static final long serialVersionUID = 1;

    public int uid;//	用户ID
    public int duration;
    public int gold_value;
    public String image_url;
    public String user_name;
    public int if_has_praise;//1未点赞、2已点赞
    public int praise_count;//点赞数量
}

/*
 * Serializable praise request: an int action type and the target user's id.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class SumbitPraiseEntity implements Serializable {


    /**
     * type : 1
     * target_uid : 111
     */

    public int type;//	1：赞操作；2：取消赞操作

    public int target_uid;//	被点赞的用户id（这里是排行榜上你点赞的人的id）
}

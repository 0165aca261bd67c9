package com.pelbelor.math.aphone.entity.message;

import java.io.Serializable;

/**
 * 描述:     未读消息条数
 */
public class UnreadMessageCountEntity implements Serializable {
    /**
     * 未读消息条数
     */
    public int unread_count_1;
}

/*
 * Wraps a list of SimpleHomeworkEntity with an unread count and an overtime count. Unlike its
 * entries, it does not implement Serializable.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.util.List;

public class SimpleHomeworkWithCountEntity {
    public int                       unread_count;  // 作业列表未读红点计数
    public int                       overtime_count;
    public List<SimpleHomeworkEntity> homework_list;
}

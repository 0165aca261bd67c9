/*
 * Serializable homework detail with public fields. It holds id and kind, teacher tips, business
 * id, int times next to their formatted strings, gold values and check status. It also holds a
 * list of teacher comments and a list of HomeworkItemEntity items.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 作业详情
 *
 */
public class HomeworkInfoEntity implements Serializable {
    public int                         homework_id;
    public int                         homework_kind;
    public String                      homework_kind_name;
    public String                      teacher_tips;


    /**
     *  一个业务id
     */
    public int                         business_id;
    public int                         add_time;
    public int                         begin_time;
    public String                      begin_time_str;
    public int                         end_time;
    public String                      end_time_str;

    public int gold;
    /**
     * Unlike gold and get_gold, this is a String, so it must be parsed before any arithmetic with
     * them.
     */
    public String                      bonus_gold;
    public int get_gold;

    public List<TeacherCommentEntity> teacher_comment_list;

    /**
     * 题型
     */
    public List<HomeworkItemEntity>  homework_item_list;
    public int                         check_status  ;

}

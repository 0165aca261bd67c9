/*
 * Serializable homework summary, held as list entries by SimpleHomeworkWithCountEntity. It has ids
 * and kind, tips, long times beside formatted time strings, gold values, teacher comment count and
 * status, tips status and the comment list.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 作业信息
 *
 */
public class SimpleHomeworkEntity implements Serializable {

    public int              homework_id;
    public int              homework_kind;
    public String           teacher_tips;
    /**
     * business_id and the times are long here, while HomeworkInfoEntity and SimpleMathHomework
     * declare the same-named fields as int.
     */
    public long             business_id;
    public long             add_time;
    public long             begin_time;
    public String           begin_time_str;
    public long             end_time;
    public String           end_time_str;
    public int gold;
    public String           bonus_gold;
    public int get_gold;
    public int              teacher_comment_count;
    public int              teacher_comment_status;
    public int              tips_status;
    public List<TeacherCommentEntity> teacher_comments;
}

/*
 * Serializable payload submitting answered questions. It holds arrays of right flags, question
 * guids and remarks, together with catalog, homework, module and course values, time spent, score,
 * index and total score.
 */
package com.pelbelor.math.aphone.entity.course;

import java.io.Serializable;

/**
 * 提交给服务器的选择题实体
 *
 */
public class SumbitQuestionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int[]      if_right;
    public int        catalog_id;
    public String[]   question_guids;
    public String[]   remark;
    public int        spend_time;
    public int        homework_id;
    public int        module_id;
    public int        course_type;
    public int        homework_item_type;
    public int        score;
    public int        index;

    public int        total_score;
}

/*
 * Serializable homework item holding type id and name, content text, and resource, deal, course,
 * online and catalog show values. It also has time spent, score, catalog ids and question guids as
 * arrays, and a list of HomeworkItemDetailEntity units.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 作业题型
 *
 */
public class HomeworkItemEntity implements Serializable {
    public int                            item_type_id;
    public int                            spend_time;
    public String                         item_type_name;
    public String                         homework_content;

    public int resource_type;

    public int deal_type;

    public int[]                          catalog_ids;

    public int                            course_type;
    public String[]                       question_guids;
    public List<HomeworkItemDetailEntity> item_detail;

    public int online_type;

    public int catalog_show_type;

    public int score;
}

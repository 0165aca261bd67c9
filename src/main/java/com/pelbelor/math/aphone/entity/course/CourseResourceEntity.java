/*
 * Serializable display model for one course resource, built only from public fields. It holds
 * module, scoring, timing, gold, lock, catalog and homework values, id strings, and a title and
 * sort value. It also carries two lists: one of QInfoEntity question entries and one of
 * MaterialEntity contents. Unset lists and strings stay null.
 */
package com.pelbelor.math.aphone.entity.course;

import java.io.Serializable;
import java.util.List;

/**
 * 课程显示用实体模型
 *
 */
public class CourseResourceEntity implements Serializable {

    public int                source;

    public int                index;

    public boolean            is_course_dub;

    public List<QInfoEntity>  qInfoEntities;

    public int                module_id;
    public String             material_ids;
    public int                oral_coefficient;
    public int                standard_score;
    public int                spend_time;
    public int                score;

    public String             question_guids;
    /**
     * 目录id
     */
    public int                catalog_id;
    public int                lock;
    /**
     * 配音id
     */
    public int                dub_id = -1;

    public int                get_gold;
    public int                gold;
    /**
     * 目录信息的标题
     */
    public String             title;

    public int                homework_id;
    public int                course_type;
    public int                homework_item_type;

    public String             word_ids;

    public int                sort;
    /**
     * 该目录下的内容
     */
    public List<MaterialEntity> content;
}

/*
 * Serializable unit entry inside a homework item. All its fields are public: volume, grade and
 * catalog ids, the catalog_zh_name and catalog_en_name strings, score and time spent.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.io.Serializable;

/**
 * 作业单元
 *
 */
public class HomeworkItemDetailEntity implements Serializable {

    public int                       volume;
    public int                       grade_id;
    public int                       catalog_id;
    public String                    catalog_zh_name;
    public String                    catalog_en_name;
    public int                       score;
    public int                       spend_time;
}

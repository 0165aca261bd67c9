/*
 * Serializable progress summary: a weekly lesson count plus catalogs that the sample groups by
 * year and month, each group listing timed catalog entries.
 */
package com.pelbelor.math.aphone.entity;

import com.pelbelor.math.aphone.entity.course.CatlogsEntity;

import java.io.Serializable;
import java.util.List;

public class StudyProgressEntity implements Serializable  {


    private static final long serialVersionUID = 1;


    /**
     * week_lessons : 2380
     * catalogs : [{"catalog_year":2016,"catalog_month":6,"catalogs":[{"time":1464786825,"title":"第123课","catalog_id":771}]}]
     */

    public int week_lessons;
    public List<CatlogsEntity> catalogs;

}

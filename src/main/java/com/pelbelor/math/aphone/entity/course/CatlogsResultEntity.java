/*
 * Serializable score record for a catalog, with three public int fields: gold, catalog score and
 * study status.
 */
package com.pelbelor.math.aphone.entity.course;

import java.io.Serializable;

/** 
* Function: 目录得分信息
*/
public class CatlogsResultEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int gold;
    public int catalog_score;

    public int catalog_study_status;
}

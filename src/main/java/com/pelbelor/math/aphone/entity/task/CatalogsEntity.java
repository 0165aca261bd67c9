/*
 * Describes one course and its catalog: icon, title, study status, stage order, id, type, sort
 * value and the list of top-level CatalogLevel0 entries. Fields are private and reached only
 * through getters and setters.
 */
package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录
 */
public class CatalogsEntity implements Serializable {
    /**
     * serialVersionUID:序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * 宣传图标
     */
    private String icon;
    /**
     * 课程标题
     */
    private String title;
    /**
     * 学习状态
     */
    private int study_status;
    /**
     * 课程阶段排序
     */
    private int degree;
    /**
     * 课程id
     */
    private long course_id;
    /**
     * 课程状态
     */
    private int course_type;
    /**
     * 目录列表
     */
    private List<CatalogLevel0> course_catalog_list;

    /**
     * 排序
     */
    private int sort;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this entity. It is
     * null until set.
     */
    public List<CatalogLevel0> getCourse_catalog_list() {
        return course_catalog_list;
    }

    public void setCourse_catalog_list(List<CatalogLevel0> course_catalog_list) {
        this.course_catalog_list = course_catalog_list;
    }

    /**
     * course_id is a long, unlike the int status and type fields, so it must not be narrowed when
     * passed along.
     */
    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    /**
     * degree and sort are two separate ordering numbers, and this class neither compares nor sorts
     * by either.
     */
    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStudy_status() {
        return study_status;
    }

    public void setStudy_status(int study_status) {
        this.study_status = study_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Bean form of the homework summary. It has the same fields as SimpleHomeworkEntity, but they are
 * private, and the times and business id are int instead of long. Each of the sixteen fields has a
 * getter and a setter named after it, underscores included. Every accessor only reads or writes
 * its field, with no checks or conversion, so nulls and any int values pass straight through. The
 * teacher comment list is shared by reference between this object and its callers.
 */
package com.pelbelor.math.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 作业信息
 *
 */
public class SimpleMathHomework implements Serializable {

    private int              homework_id;
    private int              homework_kind;
    private String           teacher_tips;
    private int              business_id;
    private int              add_time;
    private int              begin_time;
    private String           begin_time_str;
    private int              end_time;
    private String           end_time_str;
    private int gold;
    private String           bonus_gold;
    private int get_gold;
    private int              teacher_comment_count;
    private int              teacher_comment_status;
    private int              tips_status;
    private List<TeacherCommentEntity> teacher_comments;

    /**
     * The times are int here, so they cannot hold values above 2147483647, which
     * SimpleHomeworkEntity's long fields can.
     */
    public int getAdd_time() {
        return add_time;
    }


    public void setAdd_time( int add_time ) {
        this.add_time = add_time;
    }


    public int getBegin_time() {
        return begin_time;
    }


    public void setBegin_time( int begin_time ) {
        this.begin_time = begin_time;
    }


    public String getBegin_time_str() {
        return begin_time_str;
    }


    public void setBegin_time_str( String begin_time_str ) {
        this.begin_time_str = begin_time_str;
    }


    /**
     * Returned as stored text. Unlike gold and get_gold, it is not a number, so callers parse it
     * themselves.
     */
    public String getBonus_gold() {
        return bonus_gold;
    }


    public void setBonus_gold( String bonus_gold ) {
        this.bonus_gold = bonus_gold;
    }


    /**
     * business_id is int here but long in SimpleHomeworkEntity, so a value copied from there must
     * fit within the int range.
     */
    public int getBusiness_id() {
        return business_id;
    }


    public void setBusiness_id( int business_id ) {
        this.business_id = business_id;
    }


    public int getEnd_time() {
        return end_time;
    }


    public void setEnd_time( int end_time ) {
        this.end_time = end_time;
    }


    public String getEnd_time_str() {
        return end_time_str;
    }


    public void setEnd_time_str( String end_time_str ) {
        this.end_time_str = end_time_str;
    }


    public int getGet_gold() {
        return get_gold;
    }


    public void setGet_gold( int get_gold ) {
        this.get_gold = get_gold;
    }


    public int getGold() {
        return gold;
    }


    public void setGold( int gold ) {
        this.gold = gold;
    }


    public int getHomework_id() {
        return homework_id;
    }


    public void setHomework_id( int homework_id ) {
        this.homework_id = homework_id;
    }


    public int getHomework_kind() {
        return homework_kind;
    }


    public void setHomework_kind( int homework_kind ) {
        this.homework_kind = homework_kind;
    }


    public int getTeacher_comment_count() {
        return teacher_comment_count;
    }


    public void setTeacher_comment_count( int teacher_comment_count ) {
        this.teacher_comment_count = teacher_comment_count;
    }


    public int getTeacher_comment_status() {
        return teacher_comment_status;
    }


    public void setTeacher_comment_status( int teacher_comment_status ) {
        this.teacher_comment_status = teacher_comment_status;
    }


    public String getTeacher_tips() {
        return teacher_tips;
    }


    public void setTeacher_tips( String teacher_tips ) {
        this.teacher_tips = teacher_tips;
    }


    public int getTips_status() {
        return tips_status;
    }


    public void setTips_status( int tips_status ) {
        this.tips_status = tips_status;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing comments changes
     * this object's state.
     */
    public List<TeacherCommentEntity> getTeacher_comments() {
        return teacher_comments;
    }


    /**
     * Keeps the caller's list by reference, so later edits to that list show here. null is
     * accepted and later returned as null.
     */
    public void setTeacher_comments( List<TeacherCommentEntity> teacher_comments ) {
        this.teacher_comments = teacher_comments;
    }

}

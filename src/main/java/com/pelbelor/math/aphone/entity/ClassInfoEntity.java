/*
 * Serializable class details: ids and number, grade, whether there is a teacher, student count,
 * admin, teacher and school names, and an apply message; school_name does not appear in the sample
 * above.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class ClassInfoEntity implements Serializable {


    /**
     * class_id : 2249
     * class_name : 实验测试班
     * class_no : 7455692
     * grade_id : 10
     * has_teacher : 1
     * applay_msg :
     * teacher_name :
     * student_count : 7
     * admin_user_name : root
     */

    public int class_id;
    public String class_name;
    public String  school_name;
    public int class_no;
    public int grade_id;
    public int has_teacher;
    public String applay_msg;
    public String teacher_name;
    public int student_count;
    public String admin_user_name;
}

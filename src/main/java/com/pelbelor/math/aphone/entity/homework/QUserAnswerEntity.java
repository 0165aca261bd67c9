/*
 * Serializable answer record for one question and its parent guid. It holds the correct answer,
 * the user's answer, a degree, a correctness int and a submit flag.
 */
package com.pelbelor.math.aphone.entity.homework;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

/** 
* Function: 用户答案实体
*/
@ SuppressWarnings( "serial" )
public class QUserAnswerEntity implements Serializable {

    // xUtils primary key for the stored row. It and group_name carry JsonHp.Exclude.
    @ Id
    @ JsonHp.Exclude
    public int    _id;
    public String question_guid;
    /**
     * 正确答案
     */
    public Object answer;

    /** 用户回答的答案*/
    public String user_answer;

    public String parent_guid;

    /** 答案的回答比例*/
    public int    degree;

    /** 用户回答的答案是否正确*/
    public int    if_right;

    @ JsonHp.Exclude
    public String    group_name;

    /**
     * 翻译等非选择题标志是否可以提交答案
     */
    public boolean can_submit;

}

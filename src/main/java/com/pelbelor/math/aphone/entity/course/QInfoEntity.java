/*
 * Serializable display model for one question, with public fields for guids, type and source,
 * content, answer, analysis and the user's answer. Each instance can hold child questions in
 * subQuestionList, which the constructor creates empty. The static getQuesTypeName turns an int
 * type code into a fixed label. equals compares only question_guid, so list lookups match entities
 * by that guid.
 */
package com.pelbelor.math.aphone.entity.course;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户端针对展示的需求生成的题目展示用实体
 *
 */
public class QInfoEntity implements Serializable {

    public String            question_guid;
    /**
     * 组题中需要这个字段
     */
    public ArrayList<String> question_guids;
    public String            parent_guid;

    /**
     * 习题库类型
     */
    public int               type;

    public int        source_type;
    /**
     * 保存业务id
     */
    public int               source_id;

    public String            remark;

    public int               source;

    public String            content;
    public int               degree_value;

    public int               classify;

    public String            guid;
    public String            answer;

    public String            add_time;

    public String            analysis;
    public int               last_modify;

    public int               model_id;
    public int               module_id;

    public String            tag;
    public int               operator_id;

    public String            user_answer;

    /**
     * 是否收藏
     */
    public int                if_collection;

    /**
     * 题目id
     */
    int                       id;


    /**
     * Gives each object built through this constructor an empty, mutable subQuestionList, so
     * sub-questions can be added at once without a null check.
     */
    public QInfoEntity()
    {
        subQuestionList = new ArrayList<QInfoEntity>();
    }


    /**
     * 子题列表
     */
    @ Transient
    public List<QInfoEntity> subQuestionList;


    /**
     * 习题口算系数
     */
    @ Transient
    public int oral_coefficient = -1;


    /**
     * 题目类型，用户群组显示
     */
    public static String getQuesTypeName( int type ) {
        // Codes 1 to 14 each set a fixed label. Any other code, such as 0, 15 or a negative value,
        // matches no case and returns this empty string, never null.
        String name = "";

        switch ( type ) {
            case 1:
                // 单词
                name = "单词-考一考";
                break;
            case 2:
                // 作业
                name = "做作业-做练习";
                break;
            case 3:
                // 作业
                name = "做作业-背单词";
                break;
            case 4:
                // 试卷
                name = "试卷";
                break;
            case 5:
                // 课外提升
                name = "课外提升";
                break;
            case 6:
                // 小升初
                name = "小升初";
                break;
            case 7:
                // 早读
                name = "早读";
                break;
            case 8:
                // 课前预习
                name = "课前预习";
                break;
            case 9:
                // 课后巩固
                name = "课后巩固";
                break;
            case 10:
                // 阅读提升
                name = "阅读提升";
                break;
            case 11:
                // 语法提升
                name = "语法提升";
                break;
            case 12:
                // 听力提升
                name = "听力提升";
                break;
            case 13:
                // 乐配音
                name = "乐配音";
                break;
            case 14:
                // 欧美拓展
                name = "欧美拓展";
                break;
        }

        return name;
    }


    @ Override
    public boolean equals( Object o ) {
        // Two QInfoEntity objects are equal when their question_guid strings are equal, or both
        // null. guid, parent_guid and all other fields are ignored.
        if ( o instanceof QInfoEntity ) {
            // List.contains, indexOf and remove call equals, so on a list of these entities they
            // find or drop the first element with the same question_guid, whatever its other
            // fields hold.
            return TextUtils.equals( question_guid, ( ( QInfoEntity ) o ).question_guid );
        } else {
            // For any argument that is not a QuestionInfo instance, including null, this falls
            // back to Object's identity check. That check is always false here, because such an
            // argument cannot be this object.
            return super.equals( o );
        }
    }
}

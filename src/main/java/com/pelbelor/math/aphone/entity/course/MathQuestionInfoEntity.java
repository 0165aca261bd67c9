/*
 * Serializable display bundle holding an ordered list of question entries, the user's answers to
 * them and an int show type. Unset lists stay null.
 */
package com.pelbelor.math.aphone.entity.course;

import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户端展示题目实体
 * 考虑用户答案的情况
 * 考虑题组的情况
 *
 */
public class MathQuestionInfoEntity implements Serializable {
    /**
     * 关联的子题组顺序排列
     */
    public List<QInfoEntity>        questioninfo;

    public int                      showtype;
    /**
     * 用户答案
     */
    public List<QUserAnswerEntity>  useranswer;
}

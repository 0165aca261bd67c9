package com.pelbelor.math.aphone.fragment.question;

import com.pelbelor.math.aphone.entity.QuestionEntity;

/**
 * 某题目类型需要实现的主要方法
 */

public interface QuestionCallback {

    /** 获取题目 */
    Object getQuestion();

    /** 设置题目 */
    void setQuestion(QuestionEntity question);

    /** 获取正确答案id */
    Object getCorrectIds();

    /** 设置正确答案id */
    void setCorrectIds(Object correctIds);

    /** 获取已选择的答案id */
    Object getSelectedIds();

    /** 设置已选择答案id */
    void setSelectedIds(Object selectedIds);

    /** 确定本题是否作答完毕 */
    boolean isAllAnswered();

    /** 确定本题是否完全正确 */
    boolean isAllCorrect();

    /** 确定本题是否已提交 */
    boolean isSubmitted();

    /** 是否展开解析 */
    boolean isAnalysisVisible();

    /** 提交此题目 */
    void submit();

    /** 展开解析 */
    void showAnalysis();

    /** 隐藏解析 */
    void hideAnalysis();

}

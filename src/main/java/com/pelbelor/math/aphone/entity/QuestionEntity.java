/*
 * Serializable exercise: stem, analysis, a list of per-blank option sets, and results and answers
 * as int arrays.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ***习题实体***
 */
public class QuestionEntity implements Serializable {
    public int[] results;//正确答案序号
    public int id;//负责滚动习题定位
    public String analysis;//习题答案
    public String content;//习题题干
    public List<BlankSelectEntity> selectList;
    public int[] answers;
}

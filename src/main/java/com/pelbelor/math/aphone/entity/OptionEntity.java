/*
 * Serializable choice option: its number, its label and whether it is correct.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class OptionEntity implements Serializable {
    public int id;//选项号
    public String label;//答案内容
    public int is_answer;//是否为正确答案
}

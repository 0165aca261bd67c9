/*
 * Serializable pairing of one blank's index with the options offered for it.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;
import java.util.List;

public class BlankSelectEntity implements Serializable {
    public int blankIndex;//第几个空
    public List<OptionEntity> optionList;//每个空的选项
}

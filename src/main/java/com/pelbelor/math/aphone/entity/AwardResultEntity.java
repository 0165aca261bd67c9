/*
 * Holds a gold amount and a total_gold value; not Serializable.
 */
package com.pelbelor.math.aphone.entity;

public class AwardResultEntity {

    public int gold;
    public int total_gold;
}

/*
 * Carries one int count; KIND_DEFAULT is a shared constant of 1.
 */
package com.pelbelor.math.aphone.event;

public class CountHolder {
    public int count;
    public static final int KIND_DEFAULT = 1;

    public CountHolder(int count){
        this.count = count;
    }
}

/*
 * Carries one int count; KIND_ZERO is a shared constant of 0.
 */
package com.pelbelor.math.aphone.event;

public class ZeroHolder {
    public int count;
    public static final int KIND_ZERO = 0;

    public ZeroHolder(int count){
        this.count = count;
    }
}

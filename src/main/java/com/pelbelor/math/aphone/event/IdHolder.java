/*
 * Carries one long value given to the constructor.
 */
package com.pelbelor.math.aphone.event;

public class IdHolder {
    public long value;

    public IdHolder(long value) {
        this.value = value;
    }
}

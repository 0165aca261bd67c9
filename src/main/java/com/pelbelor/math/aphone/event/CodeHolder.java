/*
 * Carries one int code, set through the constructor.
 */
package com.pelbelor.math.aphone.event;

public class CodeHolder {
    public CodeHolder(int code){
        this.code = code;
    }

    public int code;
}

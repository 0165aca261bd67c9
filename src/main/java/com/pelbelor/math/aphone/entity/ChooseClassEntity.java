/*
 * Serializable class choice made of a long id, a name and a code.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class ChooseClassEntity implements Serializable {
    public long id;
    public String name;
    public String code;
}

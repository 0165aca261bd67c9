/*
 * Serializable holder for one catalog: its int id, its name and an int selected value, all as
 * public fields.
 */
package com.pelbelor.math.aphone.entity.course;

import java.io.Serializable;

public class CatlogsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int    catalog_id;
    public String catalog_name;
    public int    selected;
}

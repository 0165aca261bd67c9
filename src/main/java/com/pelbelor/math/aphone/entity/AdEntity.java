/*
 * Serializable ad record with image and video URLs, timing values and a jump operation; id and
 * type are Integer, so they can be null.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class AdEntity implements Serializable {

    public Integer id;
    public Integer type;
    public String title;
    public String image_url;
    public String video_url;
    public int interval_time;
    public int last_show_time;
    public String content;
    public String jump_op;
}

/*
 * Serializable textbook material record with public fields. It holds book, business, material,
 * audio, lesson and video ids; audio, subtitle, image and video URLs; and text content, title,
 * remark, degree and read count.
 */
package com.pelbelor.math.aphone.entity.course;

import java.io.Serializable;

/**
 * 教材内容实体
 *
 */
public class MaterialEntity implements Serializable {

    public int    book_id;
    public int    business_id;

    /**
     * 音视频媒介
     */
    public String audio_url;
    public String srt_url;
    public String image_url;
    public String video_url;
    public int    material_id;
    public int    audio_id;
    public String material_content;
    public int    degree;

    public String remark;

    public String material_title;

    public int    lesson_id;

    public int    video_id;
    public int    read_count;

}

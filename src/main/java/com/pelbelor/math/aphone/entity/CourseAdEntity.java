package com.pelbelor.math.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * The xUtils DB uses id as the key without auto-increment, so each server id must be unique.
 */
public class CourseAdEntity implements Serializable {

    /**
     * id : 123 //唯一
     * type : 1 //1 带视频的图片； 2 带课程目录的视频；
     * title : xxx
     * image_url : *.png
     * video_url : *.mp4
     * interval_time : 4 //图片显示的时间
     * last_show_time : 5 //型1类：视频不存在或加载失败时的显示时间
     * jump_op : xxxxx //跳转到其它页面
     * content : xxxx //课程目录（type=2）
     */

    @Id
    @NoAutoIncrement
    public int id;
    /**
     * Boxed, so a missing type stays null; type 2 carries a course catalogue in content.
     */
    public Integer type;
    public String title;
    public String image_url;
    public String video_url;
    public int interval_time;
    public int last_show_time;
    public String jump_op;
    public String content;
    public Integer op_type;
    public String redirect_url;
    public String remark;
}

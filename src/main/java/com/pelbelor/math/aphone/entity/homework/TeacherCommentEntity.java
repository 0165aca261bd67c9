/*
 * Teacher comment entry holding an add time as a long, the comment text, and an audio URL with its
 * duration.
 */
package com.pelbelor.math.aphone.entity.homework;

public class TeacherCommentEntity {
    public long add_time;
    public String           teacher_comment;
    public int              audio_duration;
    public String           audio_url;
}

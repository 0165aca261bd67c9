/*
 * Holds one message record as received and stored. Fields map by name to JSON keys through the
 * shared Gson instance from JsonHp, and id is the table key that the xUtils database layer stores
 * as set on the object rather than generating one. toJson and fromJson turn a whole message into
 * and out of a JSON string. getJumpOpEntity separately parses the nested jump_op string into a
 * JumpOpEntity each time it is called.
 */
package com.pelbelor.math.aphone.entity.message;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.pelbelor.math.aphone.entity.JumpOpEntity;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

/**
 * 描述:     消息列表实体类
 */
public class MessageEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public int id;
    /**
     * 时间戳
     */
    public long add_time;
    /**
     * 时间
     */
    public String add_time_str;

    /**
     * 内容
     */
    public String content;
    /**
     * 图片链接
     */
    public String image_url;
    /**
     * 是否已读
     */
    public int is_read;

    /**
     * json格式跳转操作，结果参考JumpOpEntity
     */
    public String jump_op;

    /**
     * 跳转链接
     */
    public String redirect_url;

    /**
     * 备注
     */
    public String remark;
    /**
     * 提示标题
     */
    public String tip_title;
    /**
     * 标题
     */
    public String title;
    /**
     * 类型
     */
    public int type;

    /**
     * 合并消息的类型
     */
    public int category_type;

    /**
     * 用户id
     */
    public long user_id;

    /**
     * 录音地址
     */
    public String audio_url;

    /**
     * 录制的时长
     */
    public int audio_span_time;

    /**
     * Serialises every field, including audio_url and audio_span_time, with the shared Gson. A
     * null message gives the JSON text null.
     */
    public static String toJson(MessageEntity message) {
        return JsonHp.getGson().toJson(message);
    }

    /**
     * Inverse of toJson. Keys missing from the JSON leave their fields at the default, 0 or null.
     */
    public static MessageEntity fromJson(String json) {
        return JsonHp.getGson().fromJson(json, MessageEntity.class);
    }

    /**
     * Parses jump_op afresh on every call, so nothing is cached and later changes to jump_op are
     * seen. It returns null when jump_op is null or empty, so callers must check the result.
     * Malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public JumpOpEntity getJumpOpEntity() {
        if (!TextUtils.isEmpty(jump_op)) {
            return JsonHp.getGson().fromJson(jump_op, JumpOpEntity.class);
        }
        return null;
    }

    @Override
    public String toString() {
        // audio_url and audio_span_time are left out of this text even though toJson includes
        // them.
        return "MessageEntity{" +
                "id=" + id +
                ", add_time=" + add_time +
                ", add_time_str='" + add_time_str + '\'' +
                ", content='" + content + '\'' +
                ", image_url='" + image_url + '\'' +
                ", is_read=" + is_read +
                ", jump_op='" + jump_op + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", remark='" + remark + '\'' +
                ", tip_title='" + tip_title + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", category_type=" + category_type +
                ", user_id=" + user_id +
                '}';
    }
}

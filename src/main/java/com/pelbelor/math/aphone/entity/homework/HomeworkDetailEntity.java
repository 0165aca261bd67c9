/*
 * Row model for a homework detail list with several row kinds. It implements MultiItemEntity from
 * the BaseRecyclerViewAdapterHelper library, so the adapter picks each row's layout from
 * getItemType. The four TYPE_ constants name the kinds: teacher comment, teacher message, online
 * homework and offline homework. The kind is set once through the only constructor and can be read
 * only through getItemType. The public fields carry whichever homework, audio, comment or book
 * data a row of that kind uses.
 */
package com.pelbelor.math.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 作业详情列表项
 *
 */
public class HomeworkDetailEntity implements MultiItemEntity, Serializable {

    /**
     * 老师评语
     */
    public static final int TYPE_TEACHER_COMMENT  = 0;
    /**
     * 老师留言
     */
    public static final int TYPE_TEACHER_MESSAGE  = 1;
    /**
     * 在线作业
     */
    public static final int TYPE_ONLINE_HOMEWORK  = 2;
    /**
     * 离线作业
     */
    public static final int TYPE_OFFLINE_HOMEWORK = 3;

    /**
     * This TYPE_ONLINE_HOMEWORK initializer is always replaced, because the only constructor
     * assigns the value it is given.
     */
    private int             item_type             = TYPE_ONLINE_HOMEWORK;  //默认为在线作业
    public String           homework_type_name;                            //作业类型
    public int              homework_id;                                   //作业id
    public int              homework_type_id;
    public String           item_type_name;                                //item名字
    public int              deal_type;                                     //作业处理方式
    /**
     * Starts at -1 rather than 0, so a row whose score was never assigned holds -1.
     */
    public int              score = -1;

    public int              resource_type;                                 //资源类型
    public String           audio_url;                                     //音频地址
    public int              audio_duration;                                //音频时长
    public String           content;                                       //文字评论内容
    public int              business_id;                                   //业务id
    public long             add_time;                                      //时间
    public int              grade_id;                                      //书籍grade_id
    public int              catalog_id;                                    //书籍catalog_id
    public int              spend_time;                                    //作业花费时间
    public int              volume;


    /**
     * Accepts any int, including values outside the four TYPE_ constants, and getItemType returns
     * it unchanged.
     */
    public HomeworkDetailEntity(int item_type) {
        this.item_type = item_type;
    }


    @ Override
    public int getItemType() {
        return item_type;
    }
}

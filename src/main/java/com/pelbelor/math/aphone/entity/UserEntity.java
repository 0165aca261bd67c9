/*
 * Serializable user profile that combines identity, class, school, region, textbook, grade and
 * gold data with login fields such as phone, password and verification code, plus names kept for
 * the class application screen.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    /**
     * A fixed serialVersionUID; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3259151408908544658L;

    /**
     * 身份id
     */
    public long user_id;
    public int if_admin_user;
    /**
     * 班级id
     */
    public int class_id;
    public String class_name;
    public String admin_name;
    public String teacher_name;
    public int class_no;
    public String real_name;	//	真实名字
    public int sex;	//	1、男 2、女
    /**
     * birthday is a long and birthday_str holds the dotted text form; nothing here keeps the two
     * in step.
     */
    public long birthday;
    public String birthday_str;//生日，格式xxxx.xx.xx
    public int business_id;

    /**
     * 若business_id为6、7、8时有值
     */
    public String business_name;
    public String signature;

    /**
     * 教材id
     */
    public int catalog_id;
    public String catalog_name;

    /**
     * 学校id
     */
    public int school_id;
    public String school_name;

    public String area_code;
    public String area_name;
    public String city_code;
    public String city_name;
    public String province_code;
    public String province_name;

    /**
     * 手机号
     */
    public String phone;

    /**
     * 昵称
     */
    public String nick_name;

    /**
     * 密码
     */
    public String password;

    /**
     * 年级
     */
    public int grade_id = 1;

    /**
     * 0:未领取任何作业 ;大于零表示作业ID ，最大作业id的作业可领，其他作业在继续答题界面重进答题；
     */
    public int message_id;
    public String exercise_name;

    /**
     * 版本 1，人教 2，北师
     */
    public int volume;
    /**
     * A new instance starts with grade_id 1, book_type 3 and exercise_type 2 rather than zero.
     */
    public int book_type = 3;
    public int exercise_type = 2;

    /**
     * 头像id
     */
    public long avatar_id;

    public String code;	//	验证码

    /**
     * 头像 url
     */
    public String avatar_url;

    /**
     * Created eagerly, so a new instance can read userGold.gold without a null check; total_gold
     * below is a separate plain int.
     */
    public UserGoldEntity userGold = new UserGoldEntity();// 金币
    public int total_gold; // 总计金币数量

    /** 用于申请班级界面，用于保存申请班级的名字 */
    public String apply_class_name;

    /** 用于申请班级界面，用于保存申请班级的老师名字 */
    public String apply_teacher_name;

    /** 用于申请班级界面，用于保存申请班级的学校名字 */
    public String apply_school_name;
}

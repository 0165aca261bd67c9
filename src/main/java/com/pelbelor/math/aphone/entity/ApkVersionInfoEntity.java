package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

/**
 * apk当前版本信息实体
 */
public class ApkVersionInfoEntity implements Serializable {

    private int id;
    public int version_code;// 版本号
    public String version_name;// 版本名
    public int last_modify_time;// 上次修改时间
    public int if_forced_upgrade;// 是否强制升级, 1:强制升级, 2:非强制升级
    public String content;// 版本更新内容
    /**
     * md5 and size describe the package found at app_url, not the installed one.
     */
    public String app_url;// 安装包下载地址
    public String md5;// 安装包md5值
    public int size;// 安装包的大小
}

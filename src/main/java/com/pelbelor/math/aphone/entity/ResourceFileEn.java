/*
 * Serializable resource file record. The local key _id is separate from the server id, and only
 * id, type and url decide equality and the hash.
 */
package com.pelbelor.math.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 资源文件实体
 */
public class ResourceFileEn implements Serializable {

    @Id
    public long _id;
    /** 服务器id */
    public long id;
    public String url = "";
    public String group_name = "";
    public int height;// 高度
    public int width;// 宽度
    public long size;// 大小
    public String md5;// MD5
    public int type;

    @Override
    public boolean equals(Object o) {
        if(o instanceof ResourceFileEn){
            ResourceFileEn temp = (ResourceFileEn) o;
            // Reads url on the other object, so a null url there throws; the empty-string default
            // keeps that from happening.
            return temp.id == id && temp.type == type && temp.url.equals(url);
        }else{
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return (url + "_" + id + "_" + type).hashCode();
    }
}

/*
 * Database row keeping submitted answers as one string, keyed by a string id that the caller must
 * set, since it is marked @Id with @NoAutoIncrement.
 */
package com.pelbelor.math.aphone.entity.homework;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * 保存答案模型
 */
public class QUserAnswerDaoEntity implements Serializable {

    @ Id
    @ NoAutoIncrement
    public String id;
    /**
     * 用户提交的答案
     */
    public String answers;


}

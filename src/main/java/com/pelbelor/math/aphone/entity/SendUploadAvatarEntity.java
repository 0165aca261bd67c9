/*
 * Serializable avatar upload payload: user id, module and file suffix names, and the content as a
 * base64 string.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class SendUploadAvatarEntity implements Serializable   {


    private static final long serialVersionUID = 1;

    /**
     * user_id : 111
     * module_name : dync
     * suffix_name : jpg
     * base64_str :
     */

    public long user_id;
    public String module_name;
    public String suffix_name;
    public String base64_str;
}

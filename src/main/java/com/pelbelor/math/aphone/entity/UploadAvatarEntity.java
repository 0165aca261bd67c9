/*
 * Serializable pair of an image id and its image URL.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class UploadAvatarEntity implements Serializable {

    private static final long serialVersionUID = 1;

    /**
     * image_id : 0
     * image_url :
     */

    public long image_id;
    public String image_url;
}

/*
 * Uploads an avatar through requestEdu by sending the entity's base64_str, and parses the reply as
 * an UploadAvatarEntity. The static builder can be called directly or through getRequest.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.SendUploadAvatarEntity;
import com.pelbelor.math.aphone.entity.UploadAvatarEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UploadAvatarRequest extends RequestFactory
{
    public static Request  uploadAvatar(SendUploadAvatarEntity entity)
    {
        HashMap<String, Object> map = new HashMap<>();
        // Only base64_str is read from the entity. A null entity throws NullPointerException here.
        map.put("base64_str", entity.base64_str);
        map.put("op_path", "information.userinfo.uploadavatar");

        return new AppRequest<UploadAvatarEntity>(UploadAvatarEntity.class).requestEdu(map);

    }

    @Override
    public Request getRequest(Object... param)
    {
        return uploadAvatar((SendUploadAvatarEntity) param[0]);
    }
}

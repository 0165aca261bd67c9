/*
 * Lets share listeners override just onResult. onCancel and onError do nothing, onResult is
 * abstract, and onStart is left to subclasses.
 */
package com.pelbelor.math.aphone.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareListenerAdapter implements UMShareListener {
    public abstract void onResult(SHARE_MEDIA platform);

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {

    }
}

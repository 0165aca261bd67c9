// Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize), which is not served here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four of the SDK's platforms.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}

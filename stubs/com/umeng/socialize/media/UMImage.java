// Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize), which is not served here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share thumbnail, from a URL or from a drawable resource.
 */
public class UMImage {

    private final String url;
    private final int resId;

    /**
     * Context ignored; unlike the SDK, nothing is loaded.
     */
    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}

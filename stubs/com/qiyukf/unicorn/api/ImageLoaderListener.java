// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served here.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable t);
}

/*
 * Small Fresco helpers: they turn strings and drawable ids into uris and bind a uri to a drawee
 * view.
 */
package com.pelbelor.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoHelper {

    /**
     * Uri.EMPTY for a null or empty url.
     */
    public static Uri parseUri(String url) {
        // Callers get Uri.EMPTY rather than null, so the result can always be handed to Fresco.
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /**
     * A res:// uri for a drawable, for Fresco.
     */
    public static Uri resourceUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * Shows the image, playing it when it is animated.
     */
    public static void loadImage(SimpleDraweeView view, Uri uri) {
        // Passing the view's current controller lets Fresco reuse it when the view is bound again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}

/*
 * Adds subject_id=1 to a URL, giving "a?x=2&subject_id=1" for "a?x=2" and "a?subject_id=1" for
 * "a"; an empty or null url comes back unchanged.
 */
package com.pelbelor.math.aphone.util;

import android.text.TextUtils;

public class UrlUtils {

    public static String appendSubjectId(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                if (!url.contains("subject_id")) {
                    url += "&subject_id=1";
                }
            } else {
                url += "?subject_id=1";
            }
        }
        return url;
    }
}

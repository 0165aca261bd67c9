/*
 * Fetches the book, grade and volume configuration through requestMath with no caller input, and
 * parses the reply into a BookGradeVolumeEntity. getRequest ignores its arguments.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.BookGradeVolumeEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetBookGradeVolumeConfigRequest extends RequestFactory {

    public static Request getBookGradeVolumeConfig() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "resource.mathbook.getbookgradevolumeconfig");
        // The business id is a fixed value, so callers cannot choose a different one.
        map.put("business_id", 7);
        AppRequest<BookGradeVolumeEntity> request
                = new AppRequest<BookGradeVolumeEntity>(BookGradeVolumeEntity.class);
        return request.requestMath(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getBookGradeVolumeConfig();
    }

}

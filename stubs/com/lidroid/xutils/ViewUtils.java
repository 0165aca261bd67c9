/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this
 * app calls, written from its callers.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills an activity's @ViewInject fields with the views of their ids.
 */
public class ViewUtils {
    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        // Only @ViewInject fields are filled; xUtils 2 also binds annotated event methods such as
        // @OnClick.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(activity, activity.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Looks up a vendor window-flag constant and the setExtraFlags method by reflection. If the class,
 * field or method is missing, the catch returns false so callers can try another mode.
 */
package zhl.common.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status bar icons through MIUI's extra window flag; false on other systems.
 */
public class StatusBarModeOne {

    public boolean setStatusBarLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: a value of 0 with the flag as mask clears the bit,
            // and the flag itself sets it.
            setExtraFlags.invoke(window, light ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Sets or clears a vendor bit in a hidden WindowManager.LayoutParams field by reflection; on other
 * systems getDeclaredField throws and the method returns false.
 */
package zhl.common.utils.statusbar.impl;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status bar icons through Flyme's window flag; false on other systems.
 */
public class StatusBarModeTwo {

    public boolean setStatusBarLightMode(Activity activity, boolean light) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so null is passed as the instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, light ? value | bit : value & ~bit);
            // Changing the params object alone is not enough; setAttributes makes the window apply
            // the edited params.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

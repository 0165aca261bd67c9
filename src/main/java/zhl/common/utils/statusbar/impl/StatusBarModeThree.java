/*
 * Toggles the light-status-bar bit on the decor view while keeping the other system UI flags;
 * returns false below M, where the flag does not exist.
 */
package zhl.common.utils.statusbar.impl;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, from Android M on.
 */
public class StatusBarModeThree {

    public boolean setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Reading the flags first and changing only this bit preserves fullscreen or layout flags
        // set elsewhere.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}

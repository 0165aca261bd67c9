/*
 * isChecked tells the launch screen whether check has run. check asks the launcher to pin a
 * shortcut to the app's launch intent and then sets the flag that isChecked reads.
 */
package com.pelbelor.math.aphone.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.pelbelor.math.aphone.R;

/**
 * First-start job, run once per install from the launch screen: puts the app's shortcut on the
 * desktop and records it under KEY_HAS_DESTOP_SHORT_CUT.
 */
public class StartupChecker {

    public static boolean isChecked(Context context) {
        return PreferenceKeys.getBoolean(context, PreferenceKeys.HAS_DESKTOP_SHORTCUT_KEY, false);
    }

    public static void check(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Skipped when the package has no launch intent or the launcher cannot pin shortcuts. The
        // flag is set either way, so the request is never retried.
        if (launch != null && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "desktop")
                    .setShortLabel(context.getString(R.string.app_name))
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                    .setIntent(launch)
                    .build();
            // With a null callback, nothing reports back whether the user accepted the pin.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        }
        PreferenceKeys.putBoolean(context, PreferenceKeys.HAS_DESKTOP_SHORTCUT_KEY, true);
    }
}

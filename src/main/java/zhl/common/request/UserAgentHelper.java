/*
 * Joins the system http.agent property with package/version. If the package is not found, the
 * version stays empty and the agent ends with a bare slash.
 */
package zhl.common.request;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The user agent of the app's web views and requests: the system's, then package/version.
 */
public class UserAgentHelper {

    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return System.getProperty("http.agent") + " " + context.getPackageName() + "/" + version;
    }
}

/*
 * Stand-in for AndroidUtilCode's AppUtils (com.blankj.utilcode): the app's label and version name.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    public static String getAppName() {
        PackageManager pm = Utils.getApp().getPackageManager();
        return pm.getApplicationLabel(Utils.getApp().getApplicationInfo()).toString();
    }

    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

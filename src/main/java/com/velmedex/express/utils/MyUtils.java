/*
 * Helpers for reading a string from the application's manifest meta-data and for mapping a carrier
 * code to its logo drawable.
 */
package com.velmedex.express.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velmedex.express.R;

public class MyUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the application has no meta-data or lacks the key; a value that is
            // not a string also gives null from Bundle.getString.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 快递公司代码对应的logo，未知代码用默认logo
     */
    public static int getShipperLogo(String code) {
        // A switch on a null String throws, so null is handled before it.
        if (code == null) {
            return R.drawable.ic_logo_default;
        }
        // Matching is exact and case sensitive; e.g. SF gives ic_logo_sf, while sf falls through
        // to the default logo.
        switch (code) {
            case "STO":
                return R.drawable.ic_logo_sto;
            case "SF":
                return R.drawable.ic_logo_sf;
            case "YD":
                return R.drawable.ic_logo_yd;
            case "YTO":
                return R.drawable.ic_logo_yto;
            case "ZTO":
                return R.drawable.ic_logo_zto;
            case "EMS":
                return R.drawable.ic_logo_ems;
            case "HHTT":
                return R.drawable.ic_logo_hhtt;
            case "ZJS":
                return R.drawable.ic_logo_zjs;
            case "DBL":
                return R.drawable.ic_logo_dbl;
            case "HTKY":
                return R.drawable.ic_logo_htky;
            case "YZPY":
                return R.drawable.ic_logo_yzpy;
            default:
                return R.drawable.ic_logo_default;
        }
    }
}

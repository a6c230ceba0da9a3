/*
 * Stand-in for AndroidUtilCode's BarUtils (com.blankj.utilcode): a black status bar of the given alpha.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public final class BarUtils {

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}

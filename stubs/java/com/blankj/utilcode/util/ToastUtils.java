/*
 * Stand-in for AndroidUtilCode's ToastUtils (com.blankj.utilcode).
 */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        // This shows the toast on the caller's thread, whereas the library posts it to the main
        // thread.
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }
}

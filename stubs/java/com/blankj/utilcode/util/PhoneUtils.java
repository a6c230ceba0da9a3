/*
 * Stand-in for AndroidUtilCode's PhoneUtils (com.blankj.utilcode): places a call (needs CALL_PHONE).
 */
package com.blankj.utilcode.util;

import android.content.Intent;
import android.net.Uri;

public final class PhoneUtils {

    public static void call(String phoneNumber) {
        // Text that doesn't parse is returned as it is; AndroidUtilCode instead returns the date
        // of -1 ms.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

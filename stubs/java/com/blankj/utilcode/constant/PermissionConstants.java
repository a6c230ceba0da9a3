/*
 * Stand-in for AndroidUtilCode's PermissionConstants (com.blankj.utilcode): the permission groups used here.
 */
package com.blankj.utilcode.constant;

public final class PermissionConstants {

    public static final String CAMERA = "android.permission-group.CAMERA";
    public static final String PHONE = "android.permission-group.PHONE";
}

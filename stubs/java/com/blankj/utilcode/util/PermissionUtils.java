/*
 * Stand-in for AndroidUtilCode's PermissionUtils (com.blankj.utilcode): checks runtime permissions
 * and asks for the missing ones through a headless fragment on the activity in front.
 */
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            // The library expands a group into all its permissions that the manifest declares.
            // This stub maps the phone group to CALL_PHONE alone and the camera group to CAMERA.
            if (PermissionConstants.PHONE.equals(permission)) {
                this.permissions.add(Manifest.permission.CALL_PHONE);
            } else if (PermissionConstants.CAMERA.equals(permission)) {
                this.permissions.add(Manifest.permission.CAMERA);
            } else {
                this.permissions.add(permission);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public void request() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            finish(new ArrayList<>(), denied);
            return;
        }
        Activity top = Utils.getTopActivity();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void finish(List<String> deniedForever, List<String> denied) {
        if (denied.isEmpty()) {
            if (simpleCallback != null) simpleCallback.onGranted();
            if (fullCallback != null) fullCallback.onGranted(permissions);
        } else {
            if (simpleCallback != null) simpleCallback.onDenied();
            if (fullCallback != null) fullCallback.onDenied(deniedForever, denied);
        }
    }

    public static class RequestFragment extends Fragment {
        private PermissionUtils request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> denied = request.denied();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(names[i])) {
                    deniedForever.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.finish(deniedForever, denied);
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}

/*
 * Stand-in for AndroidUtilCode's Utils (com.blankj.utilcode): keeps the application and the
 * activity in front, which the other utils of stubs/ use.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Utils {

    private static Application sApp;
    private static Activity sTopActivity;

    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clearing leaves no top activity, whereas the library's activity list falls back
                // to the one below.
                if (sTopActivity == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    public static Application getApp() {
        // Null until init runs, whereas the library finds the Application by reflection instead.
        return sApp;
    }

    static Activity getTopActivity() {
        return sTopActivity;
    }
}

package com.velmedex.express;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: App from the manifest, then the manifest's
 * launcher activity, with the tracking stand-in serving the API; once the first-run work has
 * settled, the screen is rendered to a PNG whose path is printed.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startTrackingStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest, so this follows any change made there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, as a real launch does.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The preference initDataBase turns true when the first-run work finishes; this waits up
        // to 15 seconds.
        Host.settle(() -> SPUtils.getInstance().getBoolean("initDataBase", false));
        System.out.println("screen: " + Host.render(activity, "main"));
    }
}

package com.velmedex.express;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.velmedex.express.model.db.AppDatabase;
import com.velmedex.express.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Each test: the tracking stand-in on loopback, MainActivity started as the app starts it; afterwards
 * the activity ends (unregistering from the shared EventBus) and the database singleton is dropped
 * (Robolectric gives every test a fresh data directory).
 */
public abstract class AppTest {

    protected HttpServer server;
    private ActivityController<MainActivity> started;

    @Before
    public void startStandIn() throws Exception {
        server = Host.startTrackingStandIn();
    }

    @After
    public void closeDatabase() throws Exception {
        if (started != null) {
            started.pause().stop().destroy();
        }
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        // The singleton sits in the static INSTANCE; closing and clearing it makes the next
        // getInstance open a database in the new test's directory.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        if (database != null) {
            database.close();
            instance.set(null, null);
        }
    }

    /** Starts MainActivity; a second call ends the first one, as a new start of the app would. */
    protected MainActivity launch() {
        if (started != null) {
            started.pause().stop().destroy();
        }
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        // On a second launch the flag is already set, so this returns after one pass.
        Host.settle(() -> SPUtils.getInstance().getBoolean("initDataBase", false));
        return activity;
    }

    /** The row views of a list, laid out as on screen. */
    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        // 4000 px is tall enough for every row here to get a view.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView;
    }
}

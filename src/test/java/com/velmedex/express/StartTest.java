/*
 * Robolectric smoke test that launches MainActivity and checks several things: the application
 * class, the version label, an 11-item menu and the placeholder row of the empty waybill list. It
 * also checks that collapsing the app bar shows the toolbar title and fades the card to fully
 * transparent.
 */
package com.velmedex.express;

import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmedex.express.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void appAndMainScreenComeUp() {
        MainActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(11, list(activity, R.id.menu_recyclerView).getAdapter().getItemCount());
        ViewGroup emptyRow = (ViewGroup) list(activity, R.id.recyclerView).getChildAt(0);
        assertEquals("还没有保存的运单", ((TextView) emptyRow.getChildAt(0)).getText().toString());

        ((AppBarLayout) activity.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        // Collapsed without animation; idling lets posted work run before the title and card alpha
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("快递管家", ((TextView) activity.findViewById(R.id.toolBarTitle)).getText().toString());
        assertEquals(0f, activity.findViewById(R.id.card_view).getAlpha(), 0f);
    }
}

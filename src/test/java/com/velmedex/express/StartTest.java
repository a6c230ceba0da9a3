package com.velmedex.express;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velmedex.express.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    }
}

/*
 * Robolectric tests for the carrier features, each starting MainActivity through AppTest.launch.
 * They cover the first-run import and that a second start does not repeat it. They also check the
 * drawer's carrier list with its permission check and call sheet, the full carrier screen with
 * pinyin order, letter jump and dialing, and the back key closing the drawer before the
 * press-again toast.
 */
package com.velmedex.express;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmedex.express.model.db.AppDatabase;
import com.velmedex.express.model.db.ExpressInfo;
import com.velmedex.express.ui.activity.ExpressAllActivity;
import com.velmedex.express.ui.activity.MainActivity;
import com.velmedex.express.ui.adapter.ExpressAllAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarrierTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife takes the next click only after the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fixed 480 by 200 box gives the list a size, so view holders and the first visible position
     * reflect real layout; it is rerun after each scroll.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // The row must fall inside the laid-out box, or there is no view holder for that position.
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the drawer's slide: Robolectric draws no frames, and drawing is what moves it on. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms advance about 960 ms, enough for the drawer's close animation to
        // finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private void assertCalls(String number) {
        // Takes the oldest started activity not yet read, so each check consumes one intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void firstRunImportsOnceSkippingEntriesWithoutPhone() {
        launch();
        AppDatabase database = AppDatabase.getInstance(app);
        // The read runs on the io scheduler, and blockingGet holds the test until the rows arrive.
        List<ExpressInfo> infos = database.getExpressInfoDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
        // Expects 10 stored carriers and none named 安能物流, which is skipped for having no phone.
        assertEquals(10, infos.size());
        for (ExpressInfo info : infos) {
            assertFalse(info.getTitle().equals("安能物流"));
            if (info.getTitle().equals("顺丰速运")) {
                assertEquals("SHUNFENGSUYUN", info.getPinyin());
            }
        }
        assertEquals("顺丰速运", database.getExpressCodeNameDao().getWhere("SF").subscribeOn(Schedulers.io())
                .blockingGet().get(0).getExpressName());

        // A second launch must leave both tables at their first-run sizes, 10 phone rows and 12
        // code rows.
        launch();
        assertEquals(10, database.getExpressInfoDao().getAll().subscribeOn(Schedulers.io()).blockingGet().size());
        assertEquals(12, database.getExpressCodeNameDao().getAll().subscribeOn(Schedulers.io()).blockingGet().size());
    }

    @Test
    public void drawerCarrierCallsFromBottomSheet() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView menu = activity.findViewById(R.id.menu_recyclerView);
        View bottomSheet = activity.findViewById(R.id.bottom_sheet);

        // Without the permission, a click triggers a request; answering DENIED must show the toast
        // and keep the sheet hidden.
        row(menu, 0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("缺少拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bottomSheet.getVisibility());

        // With CALL_PHONE granted, the row opens the bottom sheet offering the number instead of
        // calling at once.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(menu, 0).performClick();
        assertEquals(View.VISIBLE, bottomSheet.getVisibility());
        assertEquals("呼叫 95543", ((TextView) activity.findViewById(R.id.menu_tv_call)).getText().toString());
        click(activity, R.id.menu_tv_cancel);
        assertEquals(View.GONE, bottomSheet.getVisibility());

        row(menu, 1).performClick();
        click(activity, R.id.menu_tv_call);
        assertCalls("95338");
        assertEquals(View.GONE, bottomSheet.getVisibility());

        // The back icon closes the drawer with animation, so slide has to run the frames before
        // the check.
        click(activity, R.id.menu_iv_back);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void allCarriersSortedByPinyinWithLetterJumpAndCall() {
        MainActivity main = launch();
        click(main, R.id.menu_view_search_express_num);
        // In Robolectric the click only queues an intent, so the target screen is built from it by
        // hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ExpressAllActivity activity = Robolectric.buildActivity(ExpressAllActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the io read has reached the adapter through the main looper.
        Host.settle(() -> list.getAdapter().getItemCount() == 10);
        // The expected order follows the names' pinyin: B, D, E, J, S (申通 before 顺丰), Y, Z.
        String[] expected = {"百世快递", "德邦物流", "EMS", "京东物流", "申通快递", "顺丰速运", "圆通速递", "韵达快递", "宅急送", "中通快递"};
        List<ExpressInfo> shown = ((ExpressAllAdapter) list.getAdapter()).getData();
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shown.get(i).getTitle());
        }

        ViewGroup letters = activity.findViewById(R.id.letter_index);
        // Child 'S' - 'A' is 18, the S letter; the first S name, 申通快递, is at position 4 and must
        // become the first visible row.
        letters.getChildAt('S' - 'A').performClick();
        layout(list);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // This screen dials directly, with no confirmation sheet, once the permission is granted.
        row(list, 4).performClick();
        assertCalls("95543");
    }

    @Test
    public void backClosesDrawerThenAsksForSecondPress() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means back only closed the open drawer; the next back with the drawer closed shows
        // the press-again toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }
}

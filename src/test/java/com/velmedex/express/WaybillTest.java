/*
 * Robolectric tests of searching, saving, refreshing and deleting waybills on MainActivity, and of
 * the detail screen. save and saved reach the database through AppDatabase's DAO on an RxJava io
 * thread and block for the result, so the DAO never runs on the test's main thread. search types a
 * number and clicks search, shown reads the list adapter's data, and row reads a bound item view.
 * Tests assert on toasts, started intents, list data, database rows and tab titles, and call
 * server.stop(0) to make later requests fail.
 */
package com.velmedex.express;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.velmedex.express.model.db.AppDatabase;
import com.velmedex.express.model.db.ExpressEntity;
import com.velmedex.express.ui.activity.ExpressDetailActivity;
import com.velmedex.express.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaybillTest extends AppTest {

    /**
     * The database is fetched through this application on each helper call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the shipper code as the name too, so a later query must replace the name for a test to
     * see the full shipper name.
     */
    private static ExpressEntity waybill(String number, String shipperCode, String state) {
        ExpressEntity entity = new ExpressEntity();
        entity.setLogisticCode(number);
        entity.setShipperCode(shipperCode);
        entity.setShipperName(shipperCode);
        entity.setState(state);
        return entity;
    }

    /**
     * Inserts in argument order and blocks until all are written. The same number inserted twice
     * gives two rows, which the refresh test counts on when it expects five shown rows.
     */
    private void save(ExpressEntity... entities) {
        Completable.fromAction(() -> {
            for (ExpressEntity entity : entities) {
                AppDatabase.getInstance(app).getExpressDao().insert(entity);
            }
        }).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private List<ExpressEntity> saved() {
        // Blocks for the first emission of getAll, subscribed on an io thread.
        return AppDatabase.getInstance(app).getExpressDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Sets the text as given, spaces included, so the padded input in the first test checks that
     * the activity trims it.
     */
    private static void search(MainActivity activity, String number) {
        ((TextView) activity.findViewById(R.id.et_express_num)).setText(number);
        activity.findViewById(R.id.btn_search).performClick();
        // ButterKnife takes the next click only after the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ExpressEntity> shown(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Raw BaseQuickAdapter cast; getData gives the adapter's data list rather than the
        // laid-out rows.
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData();
    }

    private static View row(MainActivity activity, int position) {
        // The row must already be bound, because findViewHolderForAdapterPosition returns null
        // otherwise and this line then throws.
        return list(activity, R.id.recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void searchOpensDetailAndSavesWaybill() {
        MainActivity activity = launch();
        search(activity, " SF1234567890 ");
        Host.settle(() -> shown(activity).size() == 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
        View row = row(activity, 0);
        assertEquals("顺丰速运  SF1234567890", text(row, R.id.tv_express_name));
        assertEquals("运输中", text(row, R.id.tv_state));
        assertTrue(text(row, R.id.tv_state_desc).contains("李明"));
        assertEquals("在途1", ((CommonTabLayout) activity.findViewById(R.id.tab_layout)).getTitleView(0).getText().toString());
        assertEquals(1, saved().size());
    }

    @Test
    public void detailShowsTracesNewestFirstAndCallsLinkedPhone() {
        MainActivity main = launch();
        search(main, "SF1234567890");
        Host.settle(() -> shown(main).size() == 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ExpressDetailActivity detail = Robolectric.buildActivity(ExpressDetailActivity.class, intent).setup().get();
        assertEquals("SF1234567890", ((TextView) detail.findViewById(R.id.tv_express_num)).getText().toString());
        assertEquals("运输中", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        RecyclerView traces = list(detail, R.id.recyclerView);
        assertEquals(3, traces.getAdapter().getItemCount());
        View newestRow = traces.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("12-09 06:05:00", text(newestRow, R.id.tv_date));
        TextView newest = newestRow.findViewById(R.id.tv_state_desc);
        assertTrue(newest.getText().toString().contains("李明"));

        ClickableSpan[] links = ((Spanned) newest.getText()).getSpans(0, newest.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(newest);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打电话", dialog.getTitleView().getText().toString());
        // Granted before the click so the call can start without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void searchRulesBlankUnknownStateZeroAndNoNetwork() {
        MainActivity activity = launch();
        search(activity, "   ");
        assertEquals("查询内容不可为空", ShadowToast.getTextOfLatestToast());

        search(activity, "NOSUCH000");
        Host.settle(() -> "无法查询到当前单号信息".equals(ShadowToast.getTextOfLatestToast()));

        search(activity, "YD2223334445");
        Host.settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        search(activity, "ZTO5550001111");
        Host.settle(() -> shown(activity).size() == 1);
        assertEquals(1, saved().size());

        // With the server stopped at once, the following search must fail with the network-error
        // toast rather than a not-found one.
        server.stop(0);
        search(activity, "SF1234567890");
        Host.settle(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchingSavedNumberUpdatesItsRow() {
        MainActivity activity = launch();
        save(waybill("SF1234567890", "SF", "1"));
        search(activity, "SF1234567890");
        Host.settle(() -> shown(activity).size() == 1);
        List<ExpressEntity> rows = saved();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getState());
        assertEquals("顺丰速运", rows.get(0).getShipperName());
    }

    @Test
    public void refreshUpdatesEveryRowOfNumberSkipsSignedAndGroupsTabs() {
        ExpressEntity signed = waybill("YT9876543210", "YTO", "3");
        save(waybill("SF1234567890", "SF", "1"), waybill("SF1234567890", "SF", "1"), signed,
                waybill("ZTO5550001111", "ZTO", "1"), waybill("STO7778889990", "STO", "2"));
        MainActivity activity = launch();
        Host.settle(() -> shown(activity).size() == 5);
        for (ExpressEntity row : saved()) {
            if (row.getLogisticCode().equals("YT9876543210")) {
                assertNull(row.getTraces());
            }
        }
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"问题件1", "在途2", "揽件1", "签收1"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        // The row in state 4 must come first in the list.
        assertEquals("4", shown(activity).get(0).getState());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A fixed 480x150 size lets the list lay out and scroll. Clicking the third tab must bring
        // position 3 to the top, which is 1 problem row + 2 in-transit rows before the picked-up
        // group.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Measured and laid out again so the scroll takes effect before the first visible position
        // is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void refreshesThatWriteNothingStillLoadTheList() {
        save(waybill("GONE0000", "SF", "2"), waybill("YD2223334445", "YD", "1"));
        MainActivity activity = launch();
        Host.settle(() -> "暂无此单号的物流信息".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle(() -> shown(activity).size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop(0);
        // A fresh MainActivity is launched so its startup refresh runs with the server stopped.
        MainActivity offline = launch();
        Host.settle(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle(() -> shown(offline).size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressShowsDeleteAndDeleteRemovesRow() {
        save(waybill("YT9876543210", "YTO", "3"));
        MainActivity activity = launch();
        Host.settle(() -> shown(activity).size() == 1);
        View row = row(activity, 0);
        row.findViewById(R.id.view_content).performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_delete).getVisibility());
        row.findViewById(R.id.view_delete).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.view_delete).getVisibility());
        row.findViewById(R.id.view_content).performLongClick();
        row.findViewById(R.id.tv_delete).performClick();
        Host.settle(() -> shown(activity).isEmpty());
        assertTrue(saved().isEmpty());
    }
}

/*
 * Drives five list and form screens through Robolectric, each built straight from an intent whose
 * extras carry a fastjson-serialized record under a StringTable key. The @Before hook swaps the
 * AsyncTask executor for one that runs each task on the calling thread, so work started during
 * setup or a click has finished when ShadowLooper.idleMainLooper() drains the main looper's posted
 * callbacks. The assertions then read views, the latest toast, and the intents the shadows
 * recorded. The record helper builds list rows that differ only in the status field the product
 * list filters on.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidDetailResponseDto.UaidDetailResponseDetailDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.GetUpkeepListResponseDto;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/**
 * Orphan list screens opened directly (jobs 77, 78, 79, 84, 85). Records arrive as JSON under the
 * extras key each screen reads; requests to the server end in the screen's failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanListsTest {

    /**
     * The Robolectric application is the context for the intents built here and, through shadowOf,
     * the record of services started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runnable::run executes a submitted task at once on the submitting thread, so a
        // background request begun in setup or a click completes before the next line; without it
        // the task could still be pending when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Job 77: a keyword search needs Wi-Fi; without it the toast shows and no request goes out. */
    @Test
    public void searchOffWifiShowsToast() {
        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // and findViewById finds the search field and button.
        V2SearchActivity a = Robolectric.buildActivity(V2SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.s_name)).setText("wine");
        a.findViewById(R.id.tv_btn).performClick();
        // Idling the main looper lets the click's posted work run, so the toast exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        // The test environment has no Wi-Fi connection, so the search stops at the screen's
        // Wi-Fi-off message.
        assertEquals(a.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        // No rows reached the result list's adapter, so nothing came back from a search.
        assertEquals(0, ((ListView) a.findViewById(R.id.gv_friend)).getAdapter().getCount());
    }

    /** Job 78: the incident's fields are shown, its category named, and its picture asked for. */
    @Test
    public void fakeDetailShowsIncident() {
        FakeResponseDto.FakeDto fake = new FakeResponseDto.FakeDto();
        fake.setTitle("Fake perfume");
        fake.setFakeType(2);
        fake.setManufacturer("Acme");
        fake.setPic("p1.jpg");
        // The incident travels as a JSON string extra under the key the detail screen reads.
        Intent i = new Intent(app, V2FakeDetailActivity.class).putExtra(StringTable.get(1623), JSON.toJSONString(fake));
        V2FakeDetailActivity a = Robolectric.buildActivity(V2FakeDetailActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Fake perfume", ((TextView) a.findViewById(R.id.t1)).getText().toString());
        assertEquals("Acme", ((TextView) a.findViewById(R.id.t5)).getText().toString());
        // With fakeType set to 2 the category label in t9 is R.string.foods.
        assertEquals(a.getString(R.string.foods), ((TextView) a.findViewById(R.id.t9)).getText().toString());
        // The screen starts a service to fetch the picture; its intent carries the fake type and
        // the picture name under two StringTable keys.
        Intent download = shadowOf(app).getNextStartedService();
        // getIntExtra falls back to 0, so a missing type would fail this check rather than pass as
        // 2.
        assertEquals(2, download.getIntExtra(StringTable.get(1627), 0));
        assertEquals("p1.jpg", download.getStringExtra(StringTable.get(1628)));
    }

    // The incident screen opens and asks for no picture when its extras carry no incident.
    @Test
    public void fakeDetailOpensWithoutIncident() {
        Intent i = new Intent(app, V2FakeDetailActivity.class).putExtra("other", "x");
        V2FakeDetailActivity a = Robolectric.buildActivity(V2FakeDetailActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.fake), ((TextView) a.findViewById(R.id.tv_head)).getText().toString());
        // getNextStartedService() is read without a null check, so the screen must still start the
        // download service; only the picture extra is absent.
        assertNull(shadowOf(app).getNextStartedService().getStringExtra(StringTable.get(1628)));
    }

    /** Job 79: with no records the empty list shows; live records only are kept; a refresh needs Wi-Fi. */
    @Test
    public void myProductsKeepsLiveRecordsAndRefreshNeedsWifi() {
        V2MyProductActivity a = Robolectric.buildActivity(V2MyProductActivity.class).setup().get();
        assertEquals(a.getString(R.string.menu_like), ((TextView) a.findViewById(R.id.tv_head)).getText().toString());
        // One footer view is attached during setup, before any records arrive.
        assertEquals(1, ((ListView) a.findViewById(R.id.content_view)).getFooterViewsCount());
        // getList filters by statusQuery: of the values 1, 3 and null only one record survives, so
        // exactly one of them counts as live.
        assertEquals(1, a.getList(Arrays.asList(record(1), record(3), record(null))).size());
        // refeshing is called directly with the screen's own pull-to-refresh layout instead of
        // simulating a drag.
        a.refeshing((PullToRefreshLayout) a.findViewById(R.id.refresh_view));
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every field but statusQuery is fixed, queryStatus included, so the count asserted from
     * getList depends on statusQuery alone.
     */
    private static UaidDetailResponseDetailDto record(Integer statusQuery) {
        UaidDetailResponseDetailDto d = new UaidDetailResponseDetailDto();
        d.setSkuName("Merlot");
        d.setQrCodeType(2);
        d.setQueryStatus(2);
        d.setStatusQuery(statusQuery);
        return d;
    }

    /** Job 84: records are listed; scanning a product looks it up and ends in the no-reply toast. */
    @Test
    public void upkeepListScanEndsInNoReply() throws Exception {
        GetUpkeepListResponseDto list = new GetUpkeepListResponseDto();
        GetUpkeepListResponseDto.Item item = new GetUpkeepListResponseDto.Item();
        item.setId(7);
        item.setProdName("Boiler");
        list.setList(Arrays.asList(item));
        // The payload holds one item (id 7, Boiler), so the adapter count is 1.
        Intent i = new Intent(app, V2UpkeepListActivity.class).putExtra(StringTable.get(19386), JSON.toJSONString(list));
        V2UpkeepListActivity a = Robolectric.buildActivity(V2UpkeepListActivity.class, i).setup().get();
        assertEquals(1, ((ListView) a.findViewById(R.id.content_view)).getAdapter().getCount());
        a.findViewById(R.id.iv_more).performClick();
        // The scanner itself is not run; the test reads the intent that would start
        // CaptureActivityPortrait.
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());
        // Jobs.capture builds the result a capture screen returns for the given text; the
        // assertion pins the extra key this list reads the code from.
        Intent scanned = Jobs.capture("UAID-84");
        assertEquals("UAID-84", scanned.getStringExtra(StringTable.get(19379)));
        // receiveResult feeds the fake scan back through the activity's result handling with
        // RESULT_OK.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, scanned);
        ShadowLooper.idleMainLooper();
        // The lookup gets no reply, so the screen shows R.string.not_effective_ip and opens
        // nothing further.
        assertEquals(a.getString(R.string.not_effective_ip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Job 85: submitting without an invoice photo shows the code's message and sends nothing. */
    @Test
    public void upkeepRegisterNeedsInvoicePhoto() {
        V2UpkeepRegisterActivity a = Robolectric.buildActivity(V2UpkeepRegisterActivity.class).setup().get();
        // Submitting the empty form stops at the invoice check: the msg_not_invoice toast shows,
        // no activity starts, and the screen stays open.
        a.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.msg_not_invoice), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}

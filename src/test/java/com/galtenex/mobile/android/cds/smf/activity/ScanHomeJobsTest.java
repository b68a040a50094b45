/*
 * Tests the home screen's scan flow and the lists it links to. openHome stores a signed-in profile
 * in PreferenceHelper, opens V2HomeActivity, idles the main looper and clears toasts, so each test
 * starts from a settled home. Most tests skip the scanner and hand home a result directly through
 * onActivityResult, with scanResult putting the scanned text and a verdict code under the keys
 * home reads; the verdict chooses the branch, 43 opening the counterfeit warning and 42 with a
 * table string in the text opening the server switch or easy login. Jobs supplies the camera
 * grant, the scan intents, toast waiting and log checks.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Jobs 26, 28, 32, 33, 39–42: scanning from the home screen and the lists reached from it. */
@RunWith(RobolectricTestRunner.class)
public class ScanHomeJobsTest {
    /**
     * Rebuilt for each test by openHome.
     */
    private V2HomeActivity home;

    @Before
    public void openHome() {
        // A signed-in user's profile, as the login screen keeps it.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setDataSave(StringTable.get(18616), "{}");
        // Setup opens the news tab; idling flushes what it posts, and the reset keeps its toasts
        // out of the assertions.
        home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
    }

    @Test
    public void job26_aScanEndsInTheNetworkFailureBranches() throws Exception {
        Thread.sleep(1600); // the scan button ignores a tap within 1.5 s of the last (the news tab's)
        home.findViewById(R.id.rl_scan).performClick();
        ShadowLooper.idleMainLooper();
        // Without camera permission the tap shows the permission dialog rather than the scanner.
        AlertDialog camera = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_camera_permission), shadowOf(camera).getMessage());
        camera.dismiss();

        // With the grant in place the next tap reaches the scanner's token request.
        Jobs.grantCamera();
        Thread.sleep(1600);
        home.findViewById(R.id.rl_scan).performClick();
        // The scanner's token request cannot reach the server.
        assertEquals(home.getString(R.string.fail_error), Jobs.awaitToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The scan screen itself reads the code, and its verification ends in the network error.
        // Home reads the code and that verdict (51) and takes its branch, whose dialog stops at
        // the inflater that home asks for by a hidden name.
        Jobs.cameraSees("PRODUCT-0042");
        // Jobs.scan runs the scan screen on the code set by cameraSees and returns its result
        // intent.
        Intent scanned = Jobs.scan();
        // Request code 1 marks a scan result; the expected NullPointerException must come from
        // showStrDialog, pinned by the top stack frame's method name.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> home.onActivityResult(1, Activity.RESULT_OK, scanned));
        assertEquals("showStrDialog", stop.getStackTrace()[0].getMethodName());
        // The expected log line is assembled from table strings around the scanned code and the
        // verdict 51.
        assertTrue(Jobs.logged(StringTable.get(18643), StringTable.get(18637) + "PRODUCT-0042" + StringTable.get(18638) + 51 + StringTable.get(18639)));
        // scanLock is a static field, read directly; it is still set after the branch stops.
        assertTrue(V2HomeActivity.scanLock);
    }

    @Test
    public void job28_aCopiedCodeOpensTheCounterfeitWarning() {
        // Verdict 43 with the scanned text opens SQRCFakeActivity.
        home.onActivityResult(1, Activity.RESULT_OK, scanResult(43, "COPY-0042"));
        Intent warning = shadowOf(home).getNextStartedActivity();
        assertEquals(SQRCFakeActivity.class.getName(), warning.getComponent().getClassName());
    }

    @Test
    public void job32_scanNextReopensTheScanner() throws Exception {
        Intent intent = new Intent(home, V4UaidInfoActivity.class);
        V4UaidInfoActivity result = Robolectric.buildActivity(V4UaidInfoActivity.class, intent).setup().get();
        // btn_more_result finishes the result screen with RESULT_OK, which home receives as
        // request code 6.
        result.findViewById(R.id.btn_more_result).performClick();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

        // Request code 6 with no data goes back to scanning, which stops at the camera permission
        // dialog because no grant is given here.
        home.onActivityResult(6, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        AlertDialog camera = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_camera_permission), shadowOf(camera).getMessage());
    }

    @Test
    public void job33_aCodeOfTheOtherServerSwitchesTheServer() throws Exception {
        // A code ending in the table string marks the other server, so home asks to switch.
        home.onActivityResult(1, Activity.RESULT_OK, scanResult(42, "CODE-" + StringTable.get(18486)));
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_switch_ar2_to_demo), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        PreferenceHelper prefs = PreferenceHelper.getInstance(home);
        // After confirming, the server preference, read with a default, holds the switched value.
        assertEquals(StringTable.get(31174), prefs.getSavedData(StringTable.get(31172), StringTable.get(31173)));
        // Signed out, it offers to log in or to scan on without an account.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_msg_1), shadowOf(again).getMessage());
        // No activity starts while the login choice waits.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void job39_scannedCardsAreListedAndTheirExportFails() throws Exception {
        // rl3 checks Wi-Fi before opening the cards list.
        home.findViewById(R.id.rl3).performClick();
        assertEquals(home.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowToast.reset();
        ScannedContactActivity cards = Robolectric.buildActivity(ScannedContactActivity.class).setup().get();
        // Opened directly, the cards list fails to load.
        assertEquals(cards.getString(R.string.fail_error), Jobs.awaitToast());
        ShadowToast.reset();
        // iv_more asks to e-mail the cards; confirming sends a request that fails too.
        cards.findViewById(R.id.iv_more).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cards.getString(R.string.vcard_send_email_msg), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(cards.getString(R.string.fail_error), Jobs.awaitToast());
    }

    @Test
    public void job40_anEasyLoginCodeOpensTheConfirmationWhoseRequestFails() throws Exception {
        // Verdict 42 with the easy-login table string in the text opens V2EasyLoginActivity.
        home.onActivityResult(1, Activity.RESULT_OK, scanResult(42, "LOGIN-" + StringTable.get(18561)));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(V2EasyLoginActivity.class.getName(), started.getComponent().getClassName());

        V2EasyLoginActivity confirm = Robolectric.buildActivity(V2EasyLoginActivity.class, started).setup().get();
        // Clears earlier dialogs so the latest one is the request's progress dialog.
        ShadowDialog.reset();
        confirm.findViewById(R.id.btn_easy_login).performClick();
        // With the scanned code in hand the confirmation is sent (its request shows the loading
        // message) and fails for want of the server.
        ProgressDialog sending = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(confirm.getString(R.string.loadingmsg), shadowOf(sending).getMessage());
        assertEquals(confirm.getString(R.string.fail_error), Jobs.awaitToast());
    }

    @Test
    public void job41_historyNeedsWifi() throws Exception {
        Thread.sleep(350); // the tabs ignore a tap within 300 ms of the last (home opens on the news tab)
        home.findViewById(R.id.rl_history).performClick();
        assertEquals(home.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The gift history entry checks Wi-Fi the same way.
        home.findViewById(R.id.tv_gift_history).performClick();
        assertEquals(home.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job42_myPurchasesNeedWifiAndTheirListFails() throws Exception {
        // rl2 checks Wi-Fi before opening purchases.
        home.findViewById(R.id.rl2).performClick();
        assertEquals(home.getString(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowToast.reset();
        MyPurchaseActivity purchases = Robolectric.buildActivity(MyPurchaseActivity.class).setup().get();
        assertEquals(purchases.getString(R.string.fail_error), Jobs.awaitToast());
        ListView list = purchases.findViewById(R.id.content_view);
        // Subtracting footers leaves data rows only, and the failed load adds none.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** A scan screen's result as the home screen reads it. */
    private static Intent scanResult(int codeType, String content) {
        // Both extras sit under the table keys home reads: the text as a string and the verdict as
        // an int.
        return new Intent().putExtra(StringTable.get(18630), content).putExtra(StringTable.get(18631), codeType);
    }
}

/*
 * Drives the result screen and the screens it leads to under Robolectric, checking what each one
 * shows or starts when its server requests end in the fail_error toast. The open helper builds a
 * verification reply as JSON and hands it to the result screen in a single intent extra. That
 * reply has two product rows, two images, and two message texts keyed by the language code from
 * Jobs.language. open then waits until the progress dialog of the serial lookup has closed. Tests
 * click views and read either the visible text, which texts collects, or the next intent recorded
 * by the activity's Robolectric shadow.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Jobs 27, 29, 30, 31, 34, 35: the result screen, its verification steps, images and records. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultJobsTest {

    @Before
    public void setUp() {
        // Clears toasts recorded by earlier tests, so getTextOfLatestToast only sees toasts raised
        // in this test.
        ShadowToast.reset();
    }

    @Test
    public void job27_theResultShowsTheVerdictMessagesRowsAndImages() throws Exception {
        // With MsgCaseSuccess[0] as the msgCode, the screen shows the success icon and puts both
        // language texts into the product area.
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCaseSuccess[0]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_success).getVisibility());
        // Every TextView under the product layout is joined into one '|'-separated string; it also
        // serves as the assert message, so a failure prints what was shown.
        String shown = texts(screen.findViewById(R.id.ll_product));
        assertTrue(shown, shown.contains("Genuine product") && shown.contains("First scan"));
        assertTrue(shown, shown.contains("Serial") && shown.contains("SN-0042"));
        // The expected text is 1 and 2 joined by string entry 30198; open supplies exactly two
        // images.
        assertEquals("1" + StringTable.get(30198) + "2", ((TextView) screen.findViewById(R.id.tv_product)).getText().toString());
        // The serial number lookup could not reach the server: no serial number row.
        assertTrue(shown, !shown.contains(screen.getString(R.string.tv_serial_number)));
    }

    // A volume key leaves the result screen open; back only asks for the user it asks.
    @Test
    public void job27_theResultScreenClosesOnBackAloneAndAsksFirstWhenItShould() throws Exception {
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCaseSuccess[0]);
        // A volume key press must not finish the screen.
        Jobs.press(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(screen.isFinishing());
        // Stores entry 7825 under key 7795 and then reopens, so the new screen is built with this
        // setting; with it, back shows the sure_exit dialog instead of finishing.
        PreferenceHelper.getInstance(screen).setDataSave(StringTable.get(7795), StringTable.get(7825));
        screen = open(ActivityUtils.MsgCaseSuccess[0]);
        Jobs.press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals(screen.getString(R.string.sure_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void job29_anAuthorizationCodeIsSentAndTheServerFailureShows() throws Exception {
        // setup runs create, start and resume, so the code field exists before text is typed into
        // it.
        V2AuthorizationCodeActivity screen = Robolectric.buildActivity(V2AuthorizationCodeActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_code)).setText("A1B2C3");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(screen.getString(R.string.fail_error), Jobs.awaitToast());
        // A null next activity shows the failed send leaves the user on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void job30_theAuthCodeFromTheResultScreenIsAskedForAndSent() throws Exception {
        // With MsgCodeCase4[0], the like button asks for a code through startActivityForResult,
        // which is why the for-result record is read.
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCodeCase4[0]);
        screen.findViewById(R.id.like).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(V2DialogAuthCodeActivity.class.getName(), asked.getComponent().getClassName());

        // The dialog is built from the very intent the result screen sent, so it sees the same
        // extras.
        V2DialogAuthCodeActivity dialog = Robolectric.buildActivity(V2DialogAuthCodeActivity.class, asked).setup().get();
        // An empty field is refused with the empty_code toast and the dialog stays open.
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(dialog.getString(R.string.empty_code), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());
        ((TextView) dialog.findViewById(R.id.et_code)).setText(" 7788 ");
        // The typed " 7788 " comes back trimmed to "7788" under extra 7765.
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // handed back under the extra the result screen reads
        assertEquals("7788", shadowOf(dialog).getResultIntent().getStringExtra(StringTable.get(7765)));

        // Reset so the toast awaited next comes from the send, not from the empty_code toast
        // above.
        ShadowToast.reset();
        // Delivers the dialog's result to the result screen by hand, with request code 23.
        screen.onActivityResult(23, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals(screen.getString(R.string.fail_error), Jobs.awaitToast());
    }

    @Test
    public void job31_theHiddenCodeIsScannedAndItsVerdictReachesTheScreen() throws Exception {
        // MsgCodeCase5[0] sends the like button down the scan path, which needs the camera
        // permission granted first.
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCodeCase5[0]);
        Jobs.grantCamera();
        screen.findViewById(R.id.like).performClick();
        // The scanner's token request cannot reach the server.
        assertEquals(screen.getString(R.string.fail_error), Jobs.awaitToast());
        // The failed token request means no scanner screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The screen reads the scanned code and the verdict (51, the service could not be
        // reached) and takes its branch, whose dialog stops at an inflater asked for by a hidden name.
        Jobs.cameraSees("HIDDEN-0042");
        Intent scanned = Jobs.scan();
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> screen.onActivityResult(26, Activity.RESULT_OK, scanned));
        // Checking the top stack frame pins the exception to showStrDialog, not to the earlier
        // reading of the scan result.
        assertEquals("showStrDialog", stop.getStackTrace()[0].getMethodName());
        // Both lines under log tag entry 7776 show that the code and the verdict were read before
        // the dialog step threw.
        assertTrue(Jobs.logged(StringTable.get(7776), StringTable.get(7775) + "HIDDEN-0042"));
        assertTrue(Jobs.logged(StringTable.get(7776), StringTable.get(7777) + 51));
    }

    @Test
    public void job34_theBlockchainRowShowsItsIconWhoseTagOpensNothing() throws Exception {
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCaseSuccess[0]);
        // findViewWithTag searches the product layout for the row icon carrying tag entry 7760.
        View icon = screen.findViewById(R.id.ll_product).findViewWithTag(StringTable.get(7760));
        icon.performClick();
        // The icon is tagged with entry 7760 while its click opens the records for tag 7720.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void job35_imagesOpenFullScreenAndSwipe() throws Exception {
        V4UaidInfoActivity screen = open(ActivityUtils.MsgCaseSuccess[0]);
        // Clicking the header image must start BigImageActivity.
        screen.findViewById(R.id.tuijian_header_img).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), started.getComponent().getClassName());

        // A separate intent with three paths and start index 1, which is zero-based, so the title
        // begins at the second image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class)
                .putStringArrayListExtra(StringTable.get(22655), new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")))
                .putExtra(StringTable.get(22656), 1);
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        TextView title = big.findViewById(R.id.tv_head);
        // Title is index plus one, entry 30195, then the count: index 1 of 3 gives "2", entry,
        // "3".
        assertEquals("2" + StringTable.get(30195) + "3", title.getText().toString());
        ViewPager pager = big.findViewById(R.id.tuijian_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The page change reaches the title only once the main looper runs; index 2 then reads
        // "3", entry, "3".
        ShadowLooper.idleMainLooper();
        assertEquals("3" + StringTable.get(30195) + "3", title.getText().toString());
        big.findViewById(R.id.back).performClick();
        assertTrue(big.isFinishing());
    }

    /** The result screen on a verification reply of msgCode, as the home screen hands it on. */
    private static V4UaidInfoActivity open(String msgCode) throws InterruptedException {
        // Row names, row values and message texts are JSON objects keyed by this language code and
        // then serialized, so the screen shows them only under its own language.
        String lang = Jobs.language();
        JSONArray rows = new JSONArray();
        // The two rows differ in their code field: "sn" for the serial row and entry 7763 for the
        // records row.
        rows.add(row(lang, "Serial", "SN-0042", "sn"));
        rows.add(row(lang, "Records", "QKL-7", StringTable.get(7763)));
        JSONArray images = new JSONArray();
        images.add(image("front.png"));
        images.add(image("back.png"));
        JSONObject product = new JSONObject();
        product.put(StringTable.get(7803), rows);
        product.put(StringTable.get(7804), images);
        JSONObject texts = new JSONObject();
        texts.put(StringTable.get(7814), "Genuine product");
        texts.put(StringTable.get(7815), "First scan");
        JSONObject uaid = new JSONObject();
        uaid.put(StringTable.get(7806), "2");
        uaid.put(StringTable.get(7807), "REQ-1");
        // The only field that varies between tests; it picks the screen's verdict branch.
        uaid.put(StringTable.get(7808), msgCode);
        uaid.put(StringTable.get(7809), "UAID-1");
        uaid.put(StringTable.get(7810), "app");
        uaid.put(StringTable.get(7811), "CODE-0042");
        // The message texts sit under entry 7794 as a JSON string wrapping an object keyed by
        // language, not as a nested object.
        uaid.put(StringTable.get(7794), new JSONObject().fluentPut(lang, texts).toJSONString());
        JSONObject reply = new JSONObject();
        reply.put(StringTable.get(7802), product);
        reply.put(StringTable.get(7805), uaid);
        // The whole reply travels as one JSON string in extra 7801.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V4UaidInfoActivity.class)
                .putExtra(StringTable.get(7801), reply.toJSONString());
        V4UaidInfoActivity screen = Robolectric.buildActivity(V4UaidInfoActivity.class, intent).setup().get();
        // Its serial number lookup runs behind a progress dialog until the server fails.
        Jobs.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static JSONObject row(String lang, String name, String value, String code) {
        JSONObject row = new JSONObject();
        // The value 1 under key 7818 is set the same way on every row and every image.
        row.put(StringTable.get(7818), 1);
        row.put(StringTable.get(7819), new JSONObject().fluentPut(lang, name).toJSONString());
        row.put(StringTable.get(7821), new JSONObject().fluentPut(lang, value).toJSONString());
        row.put(StringTable.get(7817), code);
        return row;
    }

    private static JSONObject image(String path) {
        JSONObject image = new JSONObject();
        image.put(StringTable.get(7818), 1);
        image.put(StringTable.get(7817), path);
        // The same path goes under both key 7817 and key 7804.
        image.put(StringTable.get(7804), path);
        return image;
    }

    /**
     * Depth-first walk: a view's own text comes before its children's, each followed by '|'. A
     * view that is neither a TextView nor a ViewGroup adds nothing, so an empty layout yields "".
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

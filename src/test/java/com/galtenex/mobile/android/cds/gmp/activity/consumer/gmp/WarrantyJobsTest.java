/*
 * Drives the warranty screens under Robolectric. Each test builds an intent, opens an activity,
 * clicks its views and drains the main looper, then checks the latest toast, dialog, started
 * intent or the rows the screen built. setUp makes background tasks run inline, so a request
 * started by a click has already ended, with its toast, when the click helper returns.
 * registrationDetail supplies the detail screen that three tests start from, and follow moves from
 * one screen to the next by reusing the intent the first screen started. texts flattens a view
 * tree into one string for the row checks.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import strings.StringTable;

/** Jobs 57-62: the warranty screens, from registering a product to its warranty applications. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyJobsTest {

    @Before
    public void setUp() {
        // Runnable::run makes each AsyncTask execute on the calling thread inside execute().
        // Without it, requests would sit queued and their failure toasts would not exist when the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is
        // drained, so work posted during onCreate has run before any view is read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
        // The started intent is handed to open unchanged, so the next screen receives every extra
        // the first one put on it. If the click starts nothing, next is null and the assert line
        // fails with a NullPointerException rather than an assertion message.
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static String text(int res) {
        // Expected texts are resolved from the app's own resources, so the assertions follow
        // whatever the resources currently say.
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A registration as the server hands it to the detail screen: registered by this user. */
    static GMPProductRegiserDetailActivity registrationDetail() {
        // Every key comes from StringTable so it matches the name the screen reads. Both nested
        // lists are empty, the inner record carries only the id "reg-7" and a date, and the
        // top-level value is the number 1.
        String json = "{\"" + StringTable.get(12989) + "\":{\"" + StringTable.get(12990) + "\":[],\""
                + StringTable.get(12991) + "\":[]},\"" + StringTable.get(12992) + "\":{\""
                + StringTable.get(12994) + "\":\"reg-7\",\"" + StringTable.get(13012) + "\":\"2024-05-01\"},\""
                + StringTable.get(12995) + "\":1}";
        // The whole JSON document travels as a single string extra under its StringTable key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMPProductRegiserDetailActivity.class)
                .putExtra(StringTable.get(12988), json);
        return open(GMPProductRegiserDetailActivity.class, intent);
    }

    @Test
    public void job57_registeringNeedsAPhotoAndTheUploadEndsInItsFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMPProductRegisterActivity.class)
                .putExtra(StringTable.get(5099), "uaid-1");
        GMPProductRegisterActivity form = open(GMPProductRegisterActivity.class, intent);
        View register = form.findViewById(R.id.btn_product_register);

        // The first click leaves the register button unclickable and the second makes it clickable
        // again, so the button follows the box in both directions.
        click(form, R.id.cb_agree);
        assertFalse(register.isClickable());
        click(form, R.id.cb_agree);
        assertTrue(register.isClickable());

        // Without a photo the form only shows a toast. The absence of a progress dialog shows that
        // no upload began.
        click(form, R.id.btn_product_register);
        assertEquals(text(R.string.tv_product_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        form.onActivityResult(1, Activity.RESULT_OK, null); // the camera hands back a photo
        // Once the photo check passes, the upload runs inline. The test expects the upload-failure
        // toast and a form that stays open.
        click(form, R.id.btn_product_register);
        assertEquals(text(R.string.fail_upload), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void job58_registeredProductsListEndsInTheServerFailure() {
        GMPRegisterHistory history = open(GMPRegisterHistory.class);
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
        ListView list = history.findViewById(R.id.content_view);
        // A ListView with headers returns its wrapping adapter, whose count includes the headers.
        // Equality therefore means no data rows were added; with one header, getCount() is 1.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void job59_registrationDetailShowsItsRowsAndOpensTheGuide() {
        GMPProductRegiserDetailActivity detail = registrationDetail();
        LinearLayout rows = detail.findViewById(R.id.ll_product);
        // Five rows are built from the JSON above. The first row's text must include the
        // self-registered label.
        assertEquals(5, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains(text(R.string.tv_self_register)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_apply_warranty).getVisibility());

        click(detail, R.id.ll_guide);
        Intent guide = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        // The guide row starts WebViewActivity, and the extra under that StringTable key carries
        // the user-guide string.
        assertEquals(text(R.string.tv_user_guide), guide.getStringExtra(StringTable.get(12987)));
    }

    @Test
    public void job60_transferIsConfirmedThenEndsInTheServerFailure() {
        GMPProductRegiserDetailActivity detail = registrationDetail();
        click(detail, R.id.ll_register_shift);
        // The transfer row first asks for confirmation. Only the positive button sends the
        // request, which fails once the looper is drained.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.msg_is_shift), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job61_warrantyApplicationNeedsADescriptionThenEndsInTheServerFailure() {
        // The application form is reached through follow, so it receives the detail screen's
        // intent with its extras.
        GMPApplyWarrantyActivity form = follow(registrationDetail(), R.id.ll_apply_warranty, GMPApplyWarrantyActivity.class);
        click(form, R.id.btn_feedback);
        // An empty description is refused with msg_explain before any progress dialog appears.
        assertEquals(text(R.string.msg_explain), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        ((EditText) form.findViewById(R.id.et_interpretation)).setText("bearing is noisy");
        click(form, R.id.btn_feedback);
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
        // After the failed send, whichever dialog was shown last is closed again, and the form
        // remains open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void job62_warrantyListEndsInTheServerFailureAndAnApplicationReads() {
        // The tv_right view on the detail screen opens the warranty list, whose request ends in
        // the failure toast.
        follow(registrationDetail(), R.id.tv_right, GMPWarrantyHistoryActivity.class);
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());

        String none = StringTable.get(20924);
        // The record has the id "W-42", status number 2, a nested value holding the string "{}",
        // and the same StringTable value, none, in two fields.
        String json = "{\"" + StringTable.get(20917) + "\":\"W-42\",\"" + StringTable.get(20918) + "\":2,\""
                + StringTable.get(20919) + "\":\"{}\",\"" + StringTable.get(20923) + "\":\"" + none + "\",\""
                + StringTable.get(20926) + "\":\"" + none + "\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMPWarrantyDetailActivity.class)
                .putExtra(StringTable.get(20915), json);
        GMPWarrantyDetailActivity application = open(GMPWarrantyDetailActivity.class, intent);
        LinearLayout rows = application.findViewById(R.id.ll_product);
        assertEquals(6, rows.getChildCount());
        String shown = texts(rows);
        assertTrue(shown, shown.contains("W-42"));
        // Status 2 must be shown as the text of tv_gmp_warranty_status_2 somewhere among the six
        // rows.
        assertTrue(shown, shown.contains(text(R.string.tv_gmp_warranty_status_2)));
    }

    /**
     * Collects text depth-first. A TextView, including subclasses such as Button, yields its text
     * followed by "|". A ViewGroup yields its children's results in order, and any other view
     * yields "". For example, a row holding TextViews "A" and "B" gives "A|B|".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}

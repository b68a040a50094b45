/*
 * Opens the settings, feedback, update, skin, about, policy, server, log and contact screens under
 * Robolectric and checks what each shows, stores or starts. setUp makes paused AsyncTasks run on
 * the calling thread and fetches the shared PreferenceHelper, so the tests can read stored
 * settings right after a click. open builds an activity with setup and then drains the main
 * looper, so posted work and toasts are done before any assert. follow clicks a view, checks the
 * class of the started intent and opens that screen from the same intent. Most server requests
 * here end in the fail_error toast, and the tests check each screen's state after that failure.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.JsInteration;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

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

/**
 * Jobs 63-73: feedback, settings and info screens. Those of the settings screen are reached from it;
 * those of the home menu (63, 71, 73) are opened as its menu opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The same preference store the screens write; the switch and server tests read their results
     * back from it.
     */
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // Runnable::run as the executor runs each task's background work on the calling thread, so
        // a task started by a click has done its work before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains the main looper so that work posted during create and resume, such as failure
        // toasts, has happened before the caller asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        // A plain explicit intent with no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks a view of the screen and opens the screen it starts, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        // If the click started nothing, next is null and the line after fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The started intent is reused, so the new screen gets whatever extras the clicking screen
        // put in it.
        return open(type, next);
    }

    static String toast() {
        // Text of the most recent toast, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void job63_feedbackRecordsEndInTheServerFailureAndOneRecordReads() {
        V4FeedbacksActivity list = open(V4FeedbacksActivity.class);
        // The list request fails while the screen opens, leaving the adapter with no rows.
        assertEquals(text(R.string.fail_error), toast());
        assertEquals(0, list.listItemAdapter.getCount());

        // One record as a JSON string under extra 21280; the values under keys 21272 and 21275
        // must land in tv_tel and tv_content, and key 21276 holds entry 21277.
        Intent detail = new Intent(list, V4FeedbackDetailActivity.class)
                .putExtra(StringTable.get(21280), "{\"" + StringTable.get(21272) + "\":\"555-0100\",\""
                        + StringTable.get(21275) + "\":\"screen freezes\",\"" + StringTable.get(21276) + "\":\""
                        + StringTable.get(21277) + "\"}");
        V4FeedbackDetailActivity record = open(V4FeedbackDetailActivity.class, detail);
        assertEquals("555-0100", ((TextView) record.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals("screen freezes", ((TextView) record.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void job64_appFeedbackWithoutWifiShowsTheWifiMessageAndSendsNothing() {
        V2SettingFeedbackActivity form = follow(open(V2SettingsActivity.class), R.id.rl_feedback,
                V2SettingFeedbackActivity.class);
        form.findViewById(R.id.submit).performClick();
        // Submit first asks for confirmation; clicking the positive button runs the Wi-Fi check.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.is_wifi_close), toast());
        assertFalse(confirm.isShowing());
        // The confirm dialog is still the latest dialog, so the failed check opened no other
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
    }

    @Test
    public void job65_skinListRequestEndsInTheServerFailureWithOnlyTheDefaultSkin() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        settings.findViewById(R.id.rl_change_skin).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(V4SettingSkinActivity.class.getName(), next.getComponent().getClassName());
        // Created, not laid out: binding a row parses a colour that hidden text names, which fails here.
        V4SettingSkinActivity skin = Robolectric.buildActivity(V4SettingSkinActivity.class, next).create().get();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.fail_error), toast());
        // After the failure the list holds only the default entry: name tv_default and status 2.
        assertEquals(1, skin.mData.size());
        assertEquals(text(R.string.tv_default), skin.mData.get(0).getName());
        assertEquals(2, (int) skin.mData.get(0).getStatus());
    }

    @Test
    public void job66_updateCheckEndsInTheServerFailureAndTheUpdateScreenNeedsWifi() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        settings.findViewById(R.id.rl_update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.fail_error), toast());
        // The update check fails before anything is started.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Opened directly with no update info extra; submit still needs Wi-Fi.
        V2SettingUpdateActivity update = open(V2SettingUpdateActivity.class);
        update.findViewById(R.id.submit).performClick();
        assertEquals(text(R.string.is_wifi_close), toast());
    }

    // The update screen opens when the update message has no text in the device's language.
    @Test
    public void job66_updateScreenOpensWithoutAMessageInTheDeviceLanguage() {
        // Update info with empty objects under keys 11252 and 11253 and a file name under 11254,
        // so no language has any text.
        String info = "{\"" + StringTable.get(11252) + "\":{},\"" + StringTable.get(11253) + "\":{},\""
                + StringTable.get(11254) + "\":\"app.apk\"}";
        V2SettingUpdateActivity update = open(V2SettingUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), V2SettingUpdateActivity.class).putExtra(StringTable.get(11251), info));
        assertEquals("", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
        // The title, then one (empty) row for the message.
        assertEquals(2, ((android.view.ViewGroup) update.findViewById(R.id.ll_update_msg)).getChildCount());
    }

    // A skin download that cannot reach its server answers false, so the skin screen closes its loading dialog.
    @Test
    public void job65_failedSkinDownloadAnswersFalse() {
        List<Boolean> answers = new java.util.ArrayList<>();
        // Loopback port 1, so the download cannot connect.
        DownloadAsynchTask task = new DownloadAsynchTask("http://127.0.0.1:1/skin.zip", HttpUtil.SKIN_PATH, "skin.zip");
        // Each answer is appended, so a one-element list proves the callback ran exactly once.
        task.setCallBack(answers::add);
        task.execute();
        // The inline executor has already run the download; idling delivers the result callback.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void job67_aboutPageCarriesTheBridgeThatAnswersTheAppVersion() throws Exception {
        AboutWebviewActivity about = follow(open(V2SettingsActivity.class), R.id.rl_about, AboutWebviewActivity.class);
        WebView web = about.findViewById(R.id.webview);
        // The JavaScript interface registered on the WebView under the name in entry 17298.
        JsInteration bridge = (JsInteration) shadowOf(web).getJavascriptInterface(StringTable.get(17298));
        bridge.queryAppVersionAPI();
        ShadowLooper.idleMainLooper();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The version query makes the page load a URL containing the package manager's
        // versionName.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(version));

        // The update check from the page also goes to the server and ends in fail_error.
        bridge.checkAppUpdateAPI();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.fail_error), toast());
    }

    @Test
    public void job68_policiesOpenTheirPagesWithTheirTitles() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        // The three arrays are matched by index: row, expected screen class and title resource.
        // The terms row opens the PDF screen, which the list's type bounds to a WebViewActivity
        // subclass.
        int[] rows = {R.id.rl_data_policy, R.id.rl_t_c, R.id.rl_pp};
        List<Class<? extends WebViewActivity>> pages = Arrays.asList(WebViewActivity.class, WebViewShowPDFActivity.class, WebViewActivity.class);
        int[] titles = {R.string.data_policy_title, R.string.settings_t_and_c, R.string.settings_privacy_policy};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(pages.get(i).getName(), page.getComponent().getClassName());
            WebViewActivity shown = open(pages.get(i), page);
            assertEquals(text(titles[i]), ((TextView) shown.findViewById(R.id.tv_head)).getText().toString());
            // The loaded URL must be exactly the string in extra 10646 of the started intent.
            assertEquals(page.getStringExtra(StringTable.get(10646)), shadowOf(shown.webview).getLastLoadedUrl());
        }
    }

    @Test
    public void job69_demoSwitchFlipsAndRewritesTheServerSettings() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        String key = StringTable.get(10661);
        // Each click of the demo row toggles the value under 10661 and rewrites the server under
        // 10653; a third click restores both first values.
        settings.findViewById(R.id.rl_demo_controller).performClick();
        String first = prefs.getSavedData(key, (String) null);
        String firstServer = prefs.getSavedData(StringTable.get(10653), (String) null);
        settings.findViewById(R.id.rl_demo_controller).performClick();
        assertNotEquals(first, prefs.getSavedData(key, (String) null));
        assertNotEquals(firstServer, prefs.getSavedData(StringTable.get(10653), (String) null));
        // After the second click the scheme under 10652 is HTTP.
        assertEquals(AndroidUtil.HTTP, prefs.getSavedData(StringTable.get(10652), (String) null));
        settings.findViewById(R.id.rl_demo_controller).performClick();
        assertEquals(first, prefs.getSavedData(key, (String) null));
        assertEquals(firstServer, prefs.getSavedData(StringTable.get(10653), (String) null));
    }

    @Test
    public void job70_secondSwitchFlipsItsSetting() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        String key = StringTable.get(10643);
        // Three clicks of the gesture row give on, off, on under key 10643.
        settings.findViewById(R.id.rl_gesture_controller).performClick();
        String on = prefs.getSavedData(key, (String) null);
        settings.findViewById(R.id.rl_gesture_controller).performClick();
        String off = prefs.getSavedData(key, (String) null);
        assertNotEquals(on, off);
        settings.findViewById(R.id.rl_gesture_controller).performClick();
        assertEquals(on, prefs.getSavedData(key, (String) null));
    }

    @Test
    public void job71_serverSettingsAreKeptAndShownAgain() {
        V2IPSettingsActivity ip = open(V2IPSettingsActivity.class);
        ((EditText) ip.findViewById(R.id.et_ip)).setText(" test-host ");
        ((EditText) ip.findViewById(R.id.et_port)).setText("8443");
        // ok trims " test-host " before storing it under 3278, stores the port under 3279 and
        // HTTPS under 3277, then finishes.
        ip.findViewById(R.id.ok).performClick();
        assertTrue(ip.isFinishing());
        assertEquals("test-host", prefs.getSavedData(StringTable.get(3278), ""));
        assertEquals("8443", prefs.getSavedData(StringTable.get(3279), ""));
        assertEquals(AndroidUtil.HTTPS, prefs.getSavedData(StringTable.get(3277), ""));

        // Seeds the host under 11298 and HTTP under 11302 before reopening; the reopened field
        // must show the host.
        prefs.setDataSave(StringTable.get(11298), "test-host");
        prefs.setDataSave(StringTable.get(11302), AndroidUtil.HTTP);
        V2IPSettingsActivity again = open(V2IPSettingsActivity.class);
        assertEquals("test-host", ((EditText) again.findViewById(R.id.et_ip)).getText().toString());
        // Back on this screen stores STRHTTP under 3274.
        again.findViewById(R.id.back).performClick();
        assertEquals(AndroidUtil.STRHTTP, prefs.getSavedData(StringTable.get(3274), ""));
    }

    @Test
    public void job72_logScreenShowsTheLogFile() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The log path is the files directory followed by entries 471, 472 and 473.
        File log = new File(app.getFilesDir().getAbsolutePath() + StringTable.get(471) + StringTable.get(472)
                + StringTable.get(473));
        // try-with-resources closes the file before the screen reads it.
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("line one\nline two".getBytes("UTF-8"));
        }
        LogActivity screen = follow(open(V2SettingsActivity.class), R.id.rl_log, LogActivity.class);
        // The whole file, newline included, is shown as written.
        assertEquals("line one\nline two", ((TextView) screen.findViewById(R.id.tv_log)).getText().toString());
    }

    @Test
    public void job73_contactSupportHandsTheMailToAMailApp() {
        V2ContactActivity contact = open(V2ContactActivity.class);
        assertEquals(text(R.string.hotline), ((TextView) contact.findViewById(R.id.tv_head)).getText().toString());
        // With no app resolving the mail intent, onEmail starts nothing.
        contact.onEmail(null);
        assertNull(shadowOf(contact).getNextStartedActivity());

        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        Intent mailIntent = new Intent(StringTable.get(21704)).setData(android.net.Uri.parse(StringTable.get(21705)));
        // Registers a mail app for action 21704 with data 21705, so the package manager resolves
        // the intent and the second onEmail starts it.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(mailIntent, mailApp);
        contact.onEmail(null);
        Intent sent = shadowOf(contact).getNextStartedActivity();
        assertEquals(StringTable.get(21704), sent.getAction());
    }
}

/*
 * Exercises the account actions reached from the home menu and the settings, using saved
 * preferences as the only setup. setUp replaces the AsyncTask executor with one that counts each
 * task and then runs it inline. requests can therefore show how many requests a step started, or
 * that a Wi-Fi check stopped a step before any task began. prefs is written before a screen opens
 * because the screens read those values while they are created.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static com.galtenex.mobile.android.cds.smf.activity.AccountFormsTest.click;
import static com.galtenex.mobile.android.cds.smf.activity.AccountFormsTest.open;
import static com.galtenex.mobile.android.cds.smf.activity.AccountFormsTest.started;
import static com.galtenex.mobile.android.cds.smf.activity.AccountFormsTest.text;
import static com.galtenex.mobile.android.cds.smf.activity.AccountFormsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import strings.StringTable;

/** The account jobs of the home menu and the settings (jobs 20-23). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit creates a new instance for each test, so the count starts at zero in every test unless
     * a test resets it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count is taken before run(), so tasks started from inside another task are
            // counted as well.
            requests.incrementAndGet();
            task.run();
        });
    }

    /** A signed-in user as the home screen reads it: a name and a profile record. */
    private V2HomeActivity homeOfUser() {
        // All three entries must be written before open(), because the home screen reads them
        // during setup.
        prefs.setDataSave(StringTable.get(18657), "someone");
        prefs.setDataSave(StringTable.get(18616), "{}");
        prefs.setDataSave(StringTable.get(18661), "{}");
        return open(V2HomeActivity.class);
    }

    /** Job 20: the menu's log-out, once confirmed, resets the session and deletes the token files. */
    @Test
    public void logoutClearsSessionAndTokenFiles() throws Exception {
        // Seven session keys are set to "kept" and two flags to true. After log-out, each key must
        // hold the StringTable value 10485 and both flags must be false.
        String[] session = {StringTable.get(10484), StringTable.get(10486), StringTable.get(10487),
                StringTable.get(10488), StringTable.get(10489), StringTable.get(10490), StringTable.get(10491)};
        for (String key : session) {
            prefs.setDataSave(key, "kept");
        }
        prefs.setDataSave(StringTable.get(10492), true);
        prefs.setDataSave(StringTable.get(10493), true);
        File token = new File(FileUtils.SDPATH + StringTable.get(10483) + HttpUtil.ACCESSREAL);
        File token1 = new File(FileUtils.SDPATH + StringTable.get(10483) + HttpUtil.ACCESSREAL_1);
        // mkdirs and createNewFile return false when their target already exists, so this
        // assertion also fails if a previous run left the files behind. token is a directory
        // containing a file, so its disappearance later means the contents were removed too.
        assertTrue(token.mkdirs() && new File(token, "zip").createNewFile() && token1.createNewFile());

        V2HomeActivity home = homeOfUser();
        // The log-out row must be visible for the signed-in user before it is clicked.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl7).getVisibility());
        click(home, R.id.rl7);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        for (String key : session) {
            assertEquals(StringTable.get(10485), prefs.getSavedData(key, "kept"));
        }
        assertFalse(prefs.getSavedData(StringTable.get(10492), true));
        assertFalse(prefs.getSavedData(StringTable.get(10493), true));
        assertFalse(token.exists());
        assertFalse(token1.exists());
    }

    /** Job 22: after a login the points and level are asked for; the failed request shows nothing. */
    @Test
    public void pointsRequestEndsInSilentFailure() {
        V2HomeActivity home = homeOfUser();
        TextView points = home.findViewById(R.id.tv_integral);
        CharSequence before = points.getText();
        int toasts = ShadowToast.shownToastCount();
        // Counting restarts after the home screen has opened, so only the tasks started by
        // onActivityResult are counted.
        requests.set(0);
        // Request code 3 with result code 2 is the return that starts the points request.
        home.onActivityResult(3, 2, new Intent());
        ShadowLooper.idleMainLooper();

        // push token, then points, then the function list that the points request hands on to
        assertEquals(3, requests.get());
        // The points text and the toast count both stay unchanged, which shows the failure is
        // silent.
        assertEquals(before, points.getText());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Job 21: a guest is sent to log in; a user's picture menu syncs from the server over Wi-Fi only. */
    @Test
    public void profilePictureMenu() {
        V2SettingsActivity guest = open(V2SettingsActivity.class);
        // With no name saved, the personal row sends the user to login.
        click(guest, R.id.ll_personal);
        started(guest, V2LoginActivity.class);

        // With a name saved under this key, the same row opens a popup menu instead.
        prefs.setDataSave(StringTable.get(10658), "someone");
        V2SettingsActivity user = open(V2SettingsActivity.class);
        click(user, R.id.ll_personal);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.item_popupwindows_synchronization).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(R.string.is_wifi_close), toast());
        assertFalse(menu.isShowing());
        // No task was started at all: the Wi-Fi check stopped the sync before a task began, and
        // opening both settings screens started none.
        assertEquals(0, requests.get());
    }

    /** Job 23: without the partner app the settings offer its download; an approval fails here. */
    @Test
    public void oauthApprovalEndsInFailure() {
        V2SettingsActivity settings = open(V2SettingsActivity.class);
        click(settings, R.id.rl_oauth);
        // On the test device the partner app is absent, so the settings screen offers its download
        // in an alert dialog.
        assertEquals(text(R.string.oauth_certieye_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        V2MOATHActivity approve = open(V2MOATHActivity.class);
        click(approve, R.id.btn_easy_login);
        // requests was never reset, so the value 1 also shows that opening settings and tapping
        // the OAuth row started no task.
        assertEquals(1, requests.get());
        assertEquals(text(R.string.fail_error), toast());
        assertFalse(approve.isFinishing());
    }
}

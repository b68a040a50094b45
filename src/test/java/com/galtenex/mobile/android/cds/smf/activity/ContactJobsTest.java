/*
 * Covers the contact jobs on a device without Wi-Fi. Each test starts from the home screen, taps a
 * view, and expects the is_wifi_close toast with no new dialog, no list shown, and no screen
 * beyond the one the tap opens directly. AsyncTasks run inline during each test, and the executor
 * is restored afterwards. Shared helpers come from the static import of Jobs.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static com.galtenex.mobile.android.cds.smf.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Contact jobs 48-50: list and delete, search and delete, find users and add one. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        // ShadowPausedAsyncTask keeps its executor in static state, so without this reset the
        // inline executor would stay in place for later test classes.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void job48_contactsTabWithoutWifiKeepsTheListClosed() throws Exception {
        V2HomeActivity home = home();
        // Toasts are cleared so the toast read next can only come from the tap.
        ShadowToast.reset();
        tap(home.findViewById(R.id.rl_contact));
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        // The contacts fragment stays hidden, and no activity is started.
        assertTrue(home.mTwoFragment.isHidden());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void job49_searchMyContactsWithoutWifiAsksNothingAndReloadsNothingOnReturn() throws Exception {
        V2HomeActivity home = home();
        home.mTwoFragment.getView().findViewById(R.id.passLay0).performClick();
        ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(V2SearchFriendActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search screen is started for a result with request code 19, which the home screen
        // receives again on return.
        assertEquals(19, search.requestCode);

        V2SearchFriendActivity screen = open(V2SearchFriendActivity.class, search.intent);
        ((EditText) screen.findViewById(R.id.s_name)).setText("ann");
        // The dialog shown last is remembered. assertSame then shows that the search tap opened no
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tv_btn));
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        ShadowToast.reset();
        // The canceled result is delivered back to the home screen, which stops at the Wi-Fi check
        // again.
        answer(home, search.intent, Activity.RESULT_CANCELED, null);
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job50_findUsersWithoutWifiAsksNothing() throws Exception {
        V2HomeActivity home = home();
        tap(home.findViewById(R.id.iv_search));
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(V2AddFriendActivity.class.getName(), add.intent.getComponent().getClassName());
        // Adding users uses the same request code, 19, as searching.
        assertEquals(19, add.requestCode);

        V2AddFriendActivity screen = open(V2AddFriendActivity.class, add.intent);
        ((EditText) screen.findViewById(R.id.s_name)).setText("ann");
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tv_btn));
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}

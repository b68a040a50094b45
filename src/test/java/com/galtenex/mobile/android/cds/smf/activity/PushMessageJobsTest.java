/*
 * Checks the message features from the home screen through the static Jobs helpers (home, open,
 * tap, pullDown, text), with AsyncTasks run inline between @Before and @After so each request has
 * finished before the assertions.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static com.galtenex.mobile.android.cds.smf.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Message jobs 55 and 56: the unread-messages popup at start and the message list. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobsTest {

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void job55_homeWithoutWifiAsksForNoUnreadMessagesSoNoPopupOrBadgeShows() {
        V2HomeActivity home = home();
        // Without Wi-Fi no unread count is fetched, so neither the popup nor the badge is created.
        assertNull(home.popupWindow);
        assertNull(home.badge);
        // Window alpha 1 means the screen was never dimmed for a popup.
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void job56_messageListEndsInTheFailureBranchAndARefreshNeedsWifi() throws Exception {
        V2HomeActivity home = home();
        // Clears the toasts home showed while opening, so the next check sees only the refresh's.
        ShadowToast.reset();
        tap(home.findViewById(R.id.iv_refresh));
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        V2PushListActivity list = open(V2PushListActivity.class);
        // Opening the list requests messages, and that request ends in fail_error.
        assertEquals(text(R.string.fail_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // pullDown drives the list's refresh layout; the refresh checks Wi-Fi first, unlike the
        // first load.
        pullDown(list.findViewById(R.id.refresh_view));
        assertEquals(text(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
    }
}

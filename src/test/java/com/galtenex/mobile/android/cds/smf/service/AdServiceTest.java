/*
 * Takes the service intent the home screen started, runs AdService with it, and checks that
 * without Wi-Fi no preference changes and nothing is broadcast.
 */
package com.galtenex.mobile.android.cds.smf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtenex.mobile.android.cds.smf.activity.Jobs;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 53: the news tab hands the ad sync to AdService, which stores the ads and tells the tab. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    @Test
    public void job53_adSyncCommandFromTheNewsTabIsDroppedWithoutWifi() {
        V2HomeActivity home = Jobs.home();
        Intent sync = shadowOf(home).getNextStartedService();
        // The command is read under the bundle's first key, whatever its name, and must be 2.
        assertEquals(2, sync.getExtras().getInt(sync.getExtras().keySet().iterator().next()));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The preferences are copied now, so the later comparison sees the state from before the
        // command.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        // startCommand(0, 1) passes flags 0 and start id 1.
        AdService service = Robolectric.buildService(AdService.class, sync).create().startCommand(0, 1).get();
        // The command is handled on the service's worker thread; idling that looper runs it before
        // anything is checked.
        shadowOf(service.mWorker.getLooper()).idle();
        assertEquals(before, prefs.getAll());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}

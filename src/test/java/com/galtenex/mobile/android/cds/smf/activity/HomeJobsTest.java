/*
 * Robolectric tests start the home screen as a signed-in user and check what it does on start and
 * on back: it stores the push device id, fills no server data off Wi-Fi, leaves the shared
 * location unchanged, prompts for notifications and confirms before exiting. `openHome` stores an
 * empty-object profile, builds and sets up the screen, then idles the main looper so work posted
 * during start, such as the dialogs, has run before any check.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import strings.StringTable;

/**
 * The home screen's own jobs: push token and server data (12), location (13), notifications
 * (14), exit (15). A signed-in user's stored profile is given, as the header reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<V2HomeActivity> openHome() {
        // The profile is read as an object when home starts, so "{}" is the least that lets it
        // start as signed in.
        PreferenceHelper.getInstance(app).setDataSave(StringTable.get(18616), "{}");
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void withoutWifiHomeKeepsThePushIdAndAsksTheServerNothing() {
        V2HomeActivity home = openHome().get();
        // The lowercased push id must be stored under some default preference key; which key is
        // not fixed.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId().toLowerCase();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue(deviceId));
        assertFalse(NetWorkUtil.isWifiConnected());
        // The points label still holds its literal layout text, so nothing came back from the
        // server.
        assertEquals("tv_integral", ((TextView) home.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void withoutALocationServiceScansGoWithoutALocation() {
        // `locations` is static, so it is compared across the start rather than against a fixed
        // value.
        String before = V2HomeActivity.locations;
        ActivityController<V2HomeActivity> home = openHome();
        assertEquals(before, V2HomeActivity.locations);
        home.pause().stop().destroy();
    }

    @Test
    public void homeAsksToEnableNotificationsAndOpensTheirSettings() {
        V2HomeActivity home = openHome().get();
        // The latest dialog after start must be the notification prompt, not some other alert.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.title_notify_permission), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(home).getNextStartedActivity();
        Bundle extras = settings.getExtras();
        // The settings intent must carry this app's package name as the value of some extra,
        // whatever its key.
        assertTrue(extras.keySet().stream().anyMatch(k -> app.getPackageName().equals(extras.get(k))));
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        V2HomeActivity home = openHome().get();
        // `onKeyDown` returns true, so back is consumed and the exit dialog is shown instead of
        // leaving.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.app_menu_surelogout), shadowOf(exit).getTitle().toString());
        // Declining keeps home running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        // Confirming both finishes home and kills the app's own process, which the shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

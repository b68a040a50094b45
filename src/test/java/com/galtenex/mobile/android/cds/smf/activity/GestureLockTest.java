/*
 * Covers the gesture lock screens under Robolectric. Each test opens a lock or settings screen,
 * draws patterns through synthetic touch events on the pattern view, presses alert-dialog buttons,
 * and checks the message, toast, started intent and whether the screen is finishing. setUp clears
 * two static flags, so a value set in one test does not leak into the next. gestureModeChosen
 * saves the gesture-on preference, opens settings and picks a mode, returning the intent for
 * LocusLoginActivity. pressHomeAndReturn sends the Home broadcast and then moves the activity
 * through leaving and returning.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import strings.StringTable;

/**
 * The gesture lock: unlock (job 5), wipe (6), set (7), change (8), turn off (9), re-lock after
 * Home (10). The database key comes from the pattern and a device secret read under a hidden
 * name, so no key can be derived here: unlock and set end in their failure branches.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields keep their values across tests in the same JVM, so both are reset before
        // each test.
        Base1Activity.isStartLogin = false;
        V2SettingsActivity.RESET_PASS = false;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The looper is drained after setup so that work the screen posted while opening has run
        // before a pattern is drawn.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Draws through the given cells (0..8, row by row) of the screen's pattern view. */
    private static void draw(Activity screen, int... cells) {
        LockPatternView view = screen.findViewById(R.id.locusView);
        // w and h are a third of the view's size, so a cell's centre is (col*w + w/2, row*h +
        // h/2), with col = cell % 3 and row = cell / 3. For example, cell 5 gives col 2 and row 1,
        // which is (2.5w, 1.5h).
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // The loop runs cells.length + 1 times: DOWN on the first cell, MOVE on each later cell,
        // and a final UP that repeats the last cell. For 0, 1, 2 this gives DOWN@0, MOVE@1,
        // MOVE@2, UP@2. An empty cells array fails at index -1.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
            // recycle() returns the event to the pool once the view has handled it.
            MotionEvent e = MotionEvent.obtain(0, 0, action, cell % 3 * w + w / 2, cell / 3 * h + h / 2, 0);
            view.onTouchEvent(e);
            e.recycle();
        }
        // Draining the looper lets the screen's posted response to the finished pattern run before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(int button) {
        // The button belongs to the alert dialog shown most recently, so the caller must have
        // opened that dialog first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPatternThatDoesNotOpenTheDatabaseIsCountedAsWrong() {
        LocusLoginActivity unlock = open(LocusLoginActivity.class, new Intent(app, LocusLoginActivity.class));
        View message = unlock.findViewById(R.id.pwd_message);
        assertEquals(View.INVISIBLE, message.getVisibility());
        draw(unlock, 0, 1, 2, 5, 8);
        assertEquals(View.VISIBLE, message.getVisibility());
        // After one wrong pattern, the message shows leftnumtxt formatted with 9. No screen is
        // started, and the lock stays open.
        assertEquals(unlock.getString(R.string.leftnumtxt, 9), text(unlock, R.id.pwd_message));
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void forgottenGestureWipesLocalDataOnlyOnceConfirmed() {
        PreferenceHelper.getInstance(app).setDataSave("note", "kept");
        // A preference and a database are seeded so the wipe has something to remove. The count
        // check assumes this is the only database.
        app.openOrCreateDatabase("notes.db", 0, null).close();
        LocusLoginActivity unlock = open(LocusLoginActivity.class, new Intent(app, LocusLoginActivity.class));

        unlock.findViewById(R.id.forget).performClick();
        // The negative button leaves both the preference and the database in place.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("kept", PreferenceHelper.getInstance(app).getSavedData("note", ""));
        assertEquals(1, app.databaseList().length);

        unlock.findViewById(R.id.forget).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the preference reads back as the default "", no database remains,
        // WelcomeActivity is started and the lock screen finishes.
        assertEquals("", PreferenceHelper.getInstance(app).getSavedData("note", ""));
        assertEquals(0, app.databaseList().length);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void settingAGestureFromSettingsDrawsItTwiceAndReportsTheFailedReKey() {
        V2SettingsActivity settings = open(V2SettingsActivity.class, new Intent(app, V2SettingsActivity.class));
        // With no gesture saved, the gesture row goes straight to LocusSetActivity.
        settings.findViewById(R.id.rl_gesture).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LocusSetActivity.class.getName(), next.getComponent().getClassName());

        LocusSetActivity set = open(LocusSetActivity.class, next);
        draw(set, 0, 3, 6, 7, 8);
        // The first drawing is kept, and the title asks for the pattern again.
        assertEquals(set.getString(R.string.locus_input_again), text(set, R.id.reset_title));
        draw(set, 0, 3, 6, 7, 8);
        // A matching second drawing reaches the save step, which shows locus_set_failed, and the
        // screen stays open.
        assertEquals(set.getString(R.string.locus_set_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void aShortOrDifferentSecondPatternIsRefused() {
        LocusSetActivity set = open(LocusSetActivity.class, new Intent(app, LocusSetActivity.class));
        draw(set, 4, 5, 8);
        // Three cells are refused with locus_short formatted with 4.
        assertEquals(set.getString(R.string.locus_short, 4), text(set, R.id.reset_title));
        draw(set, 0, 1, 2, 5);
        // A four-cell first drawing followed by a different four-cell second drawing gives
        // locus_redone_error, with no toast and the screen still open.
        draw(set, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.locus_redone_error), text(set, R.id.reset_title));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(set.isFinishing());
    }

    /** Opens settings with the gesture on, as its gesture row reads it, and picks a mode. */
    private Intent gestureModeChosen(int button) {
        // The saved value makes the settings screen treat the gesture as on.
        PreferenceHelper.getInstance(app).setDataSave(StringTable.get(10644), StringTable.get(10639));
        V2SettingsActivity settings = open(V2SettingsActivity.class, new Intent(app, V2SettingsActivity.class));
        settings.findViewById(R.id.rl_gesture).performClick();
        ShadowLooper.idleMainLooper();
        // With the gesture on, the row starts nothing by itself and shows a dialog, so a mode has
        // to be chosen first.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // The positive button is used for changing the gesture and the negative one for turning it
        // off; either way LocusLoginActivity is started to ask for the current pattern.
        click(button);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LocusLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void changingTheGestureFirstAsksForTheOldOne() {
        Intent verify = gestureModeChosen(DialogInterface.BUTTON_POSITIVE);
        LocusLoginActivity unlock = open(LocusLoginActivity.class, verify);
        // This four-cell pattern does not match any key, so nothing is started and the screen
        // stays open.
        draw(unlock, 2, 4, 6, 7);
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void turningTheGestureOffFirstAsksForIt() {
        Intent verify = gestureModeChosen(DialogInterface.BUTTON_NEGATIVE);
        LocusLoginActivity unlock = open(LocusLoginActivity.class, verify);
        draw(unlock, 2, 4, 6, 7);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void homeLocksTheAppAgainOnReturnWhenTheGestureIsOn() {
        ActivityController<V2SettingsActivity> screen =
                Robolectric.buildActivity(V2SettingsActivity.class).setup();
        // Before the preference is saved, returning from Home starts no lock screen.
        pressHomeAndReturn(screen);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        // With this value saved, the same return starts LocusLoginActivity and leaves isStartLogin
        // false.
        PreferenceHelper.getInstance(app).setDataSave(StringTable.get(23713), StringTable.get(23715));
        pressHomeAndReturn(screen);
        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LocusLoginActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(Base1Activity.isStartLogin);

        // An ordinary pause and resume without the Home broadcast does not lock again.
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    // The lock shown on return to the app hides its back button, so back cannot skip the lock.
    @Test
    public void theReturnLockHasNoBackButton() {
        // The resume extra as the return lock puts it, under the name this screen reads it by.
        Intent lock = new Intent(app, LocusLoginActivity.class)
                .putExtra(StringTable.get(5696), StringTable.get(23716));
        LocusLoginActivity unlock = open(LocusLoginActivity.class, lock);
        // The back button is GONE on the lock shown on return.
        assertEquals(View.GONE, unlock.findViewById(R.id.back).getVisibility());
    }

    private void pressHomeAndReturn(ActivityController<?> screen) {
        // ACTION_CLOSE_SYSTEM_DIALOGS is sent with the Home reason under HomeWatcher's key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra(HomeWatcher.SYSTEM_DIALOG_REASON_KEY, HomeWatcher.SYSTEM_DIALOG_REASON_HOME_KEY));
        ShadowLooper.idleMainLooper();
        // The activity is moved through pause, stop, restart, start and resume, the sequence of
        // leaving the app and coming back. Each stage is followed by draining the looper so the
        // screen's reaction can be checked.
        screen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }
}

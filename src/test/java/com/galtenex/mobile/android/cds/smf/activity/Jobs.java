package com.galtenex.mobile.android.cds.smf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galtenex.scan.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import strings.StringTable;

/** Shared steps of the job tests: open a screen, tap, pull, hand back a result. */
public final class Jobs {

    private Jobs() {}

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Hands the result to the activity that started the given intent. */
    public static void answer(Activity caller, Intent started, int result, Intent data) {
        shadowOf(caller).receiveResult(started, result, data);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Home as a signed-in user sees it: the contacts, recommended and message jobs need a login,
     * and home reads the saved profile of that user (an object) when it starts.
     */
    public static V2HomeActivity home() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setDataSave(StringTable.get(18616), "{}");
        return open(V2HomeActivity.class);
    }

    /** Taps a view once the app's double-tap guard (up to 500 ms of wall-clock time) has passed. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger pulls the view down from its top and lets go. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
        for (int y = 100; y <= 1000; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
        ShadowLooper.idleMainLooper();
    }
}

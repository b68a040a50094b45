/*
 * Checks the app-wide activity stack reached through MyApplication.getAppManager().
 * finishAllActivity(cls) finishes a BaseActivity but spares a plain Activity added to the stack by
 * hand, and finishAllActivityIncludeHome then finishes that one too. An activity that has been
 * destroyed is no longer on the stack to be finished.
 */
package com.galtenex.scan.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.scan.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

// A plain Application: these rules don't depend on the app's own start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyApplicationTest {

    /**
     * The stack is static and outlives each test, so it is emptied first; otherwise activities
     * left by an earlier test would be finished here.
     */
    @Before
    public void emptyStack() {
        MyApplication.getAppManager().finishAllActivityIncludeHome();
    }

    @Test
    public void finishAllActivityKeepsTheGivenClassAndIncludeHomeFinishesAll() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the home screen joins the stack itself, as V2HomeActivity does
        MyApplication.getAppManager().addActivity(home);

        // The given class is exactly home's class, and screen, a BaseActivity subclass, is still
        // finished, so here the kept class is not matched as a supertype.
        MyApplication.getAppManager().finishAllActivity(Activity.class);
        assertTrue(screen.isFinishing());
        assertFalse(home.isFinishing());

        MyApplication.getAppManager().finishAllActivityIncludeHome();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDestroyedScreenLeavesTheStack() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.pause().stop().destroy();

        MyApplication.getAppManager().finishAllActivityIncludeHome();
        // The controller destroys without calling finish(), so isFinishing() would only become
        // true if the destroyed screen were still on the stack for this call to finish.
        assertFalse(controller.get().isFinishing());
    }
}

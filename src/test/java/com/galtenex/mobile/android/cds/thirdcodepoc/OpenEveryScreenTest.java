package com.galtenex.mobile.android.cds.thirdcodepoc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens every activity the manifest declares: created, started and resumed. */
@RunWith(RobolectricTestRunner.class)
public class OpenEveryScreenTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> opened = new ArrayList<>();
        for (ActivityInfo info : declared) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            try {
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(type, new Intent(app, type)).setup();
                ShadowLooper.idleMainLooper();
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                throw new AssertionError(info.name + " does not open", e);
            }
            opened.add(info.name);
        }
        System.out.println("opened " + opened.size() + " activities: " + opened);
        assertTrue(opened.size() == declared.length);
    }
}

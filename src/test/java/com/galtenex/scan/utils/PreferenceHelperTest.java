/*
 * Checks two preference helpers. PreferenceHelper keeps string, boolean, int and long values
 * across separate getInstance handles until clearData wipes them. SPUtil.get returns a value of
 * the same type as the default passed in.
 */
package com.galtenex.scan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// A plain Application: these rules don't depend on the app's own start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsEachTypeUntilCleared() {
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        helper.setDataSave("s", "value");
        helper.setDataSave("b", true);
        helper.setDataSave("i", 7);
        helper.setDataSave("l", 8L);

        // Reads go through a second handle, and clearing through it is checked through the first,
        // so both handles must see the same stored data.
        PreferenceHelper again = PreferenceHelper.getInstance(context);
        assertEquals("value", again.getSavedData("s", "none"));
        assertTrue(again.getSavedData("b", false));
        // The int default 0 selects the int read, and the result is boxed to compare with 7.
        assertEquals(7, again.getSavedData("i", 0));
        assertEquals(8L, again.getSavedData("l", 0L));

        again.clearData();
        assertEquals("none", helper.getSavedData("s", "none"));
        assertEquals(0L, helper.getSavedData("l", 0L));
    }

    @Test
    public void spUtilGivesBackTheTypeOfTheDefault() {
        // WelcomeActivity keeps the privacy answer and the version code this way
        SPUtil.put(context, "version", 5L);
        SPUtil.put(context, "privacy", true);
        // Long.valueOf(0) makes the default a Long; a plain 0 would be an Integer, and
        // assertEquals would then compare it unequal to 5L.
        assertEquals(5L, SPUtil.get(context, "version", Long.valueOf(0)));
        assertEquals(Boolean.TRUE, SPUtil.get(context, "privacy", false));
    }
}

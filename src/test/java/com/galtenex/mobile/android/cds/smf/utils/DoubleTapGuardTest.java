package com.galtenex.mobile.android.cds.smf.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guard every tab and list tap of the home, contact and message screens goes through. */
@RunWith(RobolectricTestRunner.class)
public class DoubleTapGuardTest {

    @Test
    public void aTapInsideTheIntervalOfTheLastAcceptedTapIsRefused() throws Exception {
        assertFalse(AndroidUtility.isFastDoubleClick(-1));
        assertTrue(AndroidUtility.isFastDoubleClick(60_000));
        assertTrue(AndroidUtility.isFastDoubleClick());
        Thread.sleep(50);
        assertFalse(AndroidUtility.isFastDoubleClick(20));
        assertTrue(AndroidUtility.isFastDoubleClick(60_000));
    }
}

/*
 * Pins the behaviour of small helpers with fixed inputs: the request key's digits, hex encoding,
 * bitmap sample sizes, decoding a stream, the double-tap guard and the server check's timeout.
 * Each test calls one static helper directly and checks its result.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the helpers the orphan screens' requests and lists rest on, where no hidden text decides. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperRulesTest {

    @Test
    public void requestKeyIsTwoEightDigitNumbers() {
        // Only the first eight and the last eight characters are parsed, and each must lie in
        // 10000000..99999998.
        String n = AndroidUtil.getN();
        int first = Integer.parseInt(n.substring(0, 8));
        int last = Integer.parseInt(n.substring(n.length() - 8));
        assertTrue(first >= 10000000 && first <= 99999998);
        assertTrue(last >= 10000000 && last <= 99999998);
    }

    @Test
    public void hexOfBytesMasksSignAndUsesUpperCase() {
        // Signed bytes are masked: -1 gives FF, 0x7f gives 7F and -128 gives 80, because -128 &
        // 0xff is 0x80; endsWith leaves any prefix free.
        assertTrue(HexStringUtil.BytesHexString(new byte[] {-1, 0x7f, -128}).endsWith("FF7F80"));
        assertTrue(HexStringUtil.bytesToHexString(new byte[] {-1, 10, 0}).endsWith("ff0a00"));
        // An empty array gives null, not an empty string.
        assertNull(HexStringUtil.bytesToHexString(new byte[0]));
    }

    @Test
    public void sampleSizeShrinksUntilTwiceTheRequestedPixels() {
        BitmapFactory.Options small = new BitmapFactory.Options();
        small.outWidth = 100;
        small.outHeight = 80;
        // A 100x80 image is already smaller than the 200x200 request, so the sample size is 1.
        assertEquals(1, AndroidUtility.calculateInSampleSize(small, 200, 200));
        BitmapFactory.Options square = new BitmapFactory.Options();
        square.outWidth = 1000;
        square.outHeight = 1000;
        assertEquals(3, AndroidUtility.calculateInSampleSize(square, 900, 100));
        BitmapFactory.Options wide = new BitmapFactory.Options();
        wide.outWidth = 4000;
        wide.outHeight = 3000;
        // Sample sizes are not limited to powers of two: 3 here and 10 on the next line, where
        // 4000/10 by 3000/10 is exactly 400x300.
        assertEquals(10, AndroidUtility.calculateInSampleSize(wide, 400, 300));
    }

    @Test
    public void imageFromAStreamIsDecodedSampledDown() {
        Bitmap big = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The 800x600 PNG comes back at 200x150, which is 800/4 by 600/4.
        Bitmap shown = AndroidUtility.decodeSampledBitmapFromInputStresam(
                new ByteArrayInputStream(png.toByteArray()), 200, 150);
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
    }

    @Test
    public void repeatedTapWithinHalfASecondIsIgnored() {
        // The call with -1 is accepted; a plain call right after it counts as a fast double tap.
        assertFalse(AndroidUtility.isFastDoubleClick(-1));
        assertTrue(AndroidUtility.isFastDoubleClick());
    }

    @Test
    public void serverCheckReportsAHostThatNeverAnswersAsUnreachable() throws Exception {
        // The server check gives up on a host that takes the connection but never answers.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The server socket accepts connections but never reads or writes. The check runs on
            // its own thread, so get bounds the wait at 40 seconds, and false means the host was
            // reported unreachable.
            Future<Boolean> check = Executors.newSingleThreadExecutor().submit(
                    () -> HttpUtil.postToCheckUrl("http://127.0.0.1:" + silent.getLocalPort() + "/"));
            assertFalse(check.get(40, TimeUnit.SECONDS));
        }
    }
}

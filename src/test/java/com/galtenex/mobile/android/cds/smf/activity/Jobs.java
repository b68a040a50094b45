package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Helpers of the job tests: waiting for the app's background work, a camera picture, a scan. */
final class Jobs {
    private Jobs() {
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a toast and gives its text. */
    static String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Lets the camera (permission named by the app's own check) be used. */
    static void grantCamera() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringTable.get(19898));
    }

    /** Points the camera stand-in at a picture of a QR code holding text. */
    static void cameraSees(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("camerapreview.image", file.getPath());
    }

    /** Runs the scan screen on what the camera sees until it ends, and gives its result. */
    static Intent scan() throws InterruptedException {
        Activity scanner = Robolectric.buildActivity(ARScannerActivity.class).setup().get();
        await(scanner::isFinishing);
        assertTrue(Shadows.shadowOf(scanner).getResultCode() == Activity.RESULT_OK);
        return Shadows.shadowOf(scanner).getResultIntent();
    }

    static String language() {
        return AndroidUtil.getLanguage(RuntimeEnvironment.getApplication());
    }
}

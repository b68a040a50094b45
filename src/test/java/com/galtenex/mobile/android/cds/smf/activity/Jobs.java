package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import strings.StringTable;

/** Shared steps of the job tests: open a screen, tap, pull, hand back a result, wait, scan. */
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

    /** Presses and lets go of a key, as the window hands it on. */
    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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

    /** Runs the upright scan screen on one camera frame that shows a QR code of the text, and gives its result. */
    static Intent capture(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[300 * 300 * 3 / 2];
        for (int i = 0; i < 300 * 300; i++) {
            frame[i] = (byte) (bits.get(i % 300, i / 300) ? 0 : 255);
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);
        CaptureActivityPortrait scanner = Robolectric.buildActivity(CaptureActivityPortrait.class).setup().get();
        scanner.onPreviewFrame(frame, camera);
        await(scanner::isFinishing);
        camera.release();
        return shadowOf(scanner).getResultIntent();
    }

    /** Whether a log line under the tag holds the text. */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(line -> line.msg.contains(text));
    }

    static String language() {
        return AndroidUtil.getLanguage(RuntimeEnvironment.getApplication());
    }
}

package com.galtenex.mobile.android.cds.smf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 92: the unreferenced ZXing scan fragment, hosted started (its onResume stops on a hidden
 * audio service name). Without a camera it shows its camera error; with a camera frame holding a
 * QR code, the frame is decoded and the result reaches the fragment's handler.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFragmentTest {

    @After
    public void noCamera() {
        System.clearProperty(CameraManager.IMAGE_PROPERTY);
    }

    @Test
    public void cameraFrameIsDecodedForTheFragment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        CaptureFragment fragment = new CaptureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SurfaceHolder holder = ((SurfaceView) fragment.getView().findViewById(R.id.preview_view)).getHolder();

        fragment.surfaceCreated(holder);
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.app_name1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(fragment.getHandler());

        BitMatrix qr = new QRCodeWriter().encode("UAID-92", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        ImageIO.write(image, "png", frame);
        System.setProperty(CameraManager.IMAGE_PROPERTY, frame.getPath());
        fragment.surfaceDestroyed(holder);
        fragment.surfaceCreated(holder);
        // The decoded result waits on the fragment's handler; it is not run, as onResume never ran.
        Handler handler = fragment.getHandler();
        long end = System.currentTimeMillis() + 10000;
        while (!handler.hasMessages(1) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(handler.hasMessages(1));
        handler.removeMessages(1);
    }
}

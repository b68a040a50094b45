/*
 * Drives ScanController with synthetic frames on a QrCameraView under Robolectric and records what
 * it reports to its listener. Every listener call except onWarning becomes a list of the method
 * name and its first argument, placed on a blocking queue, so a test can wait for an outcome or
 * show that none came. Each frame is either a rendered QR code or a plain white image. The tests
 * then check the controller's status code, the focus module's state and the queue for a lookup
 * that cannot connect, a frame with no code, the overall timeout, a missing second outcome and a
 * camera restart.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringTable;

/**
 * ScanController on frames: a QR code, a frame without one, and the overall timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanControllerTest {
    /**
     * Shared by the proxy listener and the tests; poll with a timeout yields the next report, or
     * null when nothing came in time.
     */
    private final LinkedBlockingQueue<List<Object>> reports = new LinkedBlockingQueue<>();
    private QrCameraView view;
    private ScanController controller;

    @Before
    public void setUp() {
        view = new QrCameraView(RuntimeEnvironment.getApplication(), 0);
        // Frames are fed only after the view is enabled; if enabling fails, setUp fails here.
        assertTrue(view.enableView());
        // Each listener call is queued as its method name and arguments; warnings (each frame
        // of a preview without HD sizes) are left out.
        ScanListener listener = (ScanListener) Proxy.newProxyInstance(ScanListener.class.getClassLoader(),
                new Class<?>[] {ScanListener.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("onWarning")) {
                        // Only the first argument is kept; for onTimeout it is null, which is what
                        // the timeout test expects.
                        reports.add(Arrays.asList(method.getName(), args[0]));
                    }
                    return null;
                });
        controller = new ScanController(RuntimeEnvironment.getApplication(), view, listener);
    }

    @Test
    public void aQrCodeIsReadAndItsLookupEndsInTheNetworkError() throws Exception {
        controller.onFrame(view, qrFrame("PRODUCT-0042"), new Mat());
        assertEquals(9, controller.getStatusCode()); // CONNECTING
        // Once a code has been read, the focus module is in state 1.
        assertEquals(1, view.getFocusModuele().getState());
        // No service address is set, so the lookup cannot connect.
        assertEquals(Arrays.asList("onNetworkError", "PRODUCT-0042"), reports.poll(10, TimeUnit.SECONDS));
        // After the network error, a further frame of the same code leaves the focus module in
        // state 9.
        controller.onFrame(view, qrFrame("PRODUCT-0042"), new Mat());
        assertEquals(9, view.getFocusModuele().getState());
    }

    @Test
    public void aFrameWithoutACodeGoesOnScanning() throws Exception {
        controller.onFrame(view, new Mat(300, 300, CvType.CV_8UC1, new Scalar(255)), new Mat());
        assertEquals(0, controller.getStatusCode()); // SCANNING
        assertEquals(0, view.getFocusModuele().getState());
        // Waits 200 ms to show that a frame without a code reports nothing to the listener.
        assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
        // A code sent after the empty frame is still picked up, so the empty frame did not end
        // scanning.
        controller.onFrame(view, qrFrame("NEXT"), new Mat());
        assertEquals(9, controller.getStatusCode());
    }

    @Test
    public void theOverallTimeoutReachesTheListener() throws Exception {
        controller.setTimeoutSeconds(1);
        // With a 1 s timeout set, onTimeout arrives without any frame being sent.
        assertEquals(Arrays.asList("onTimeout", null), reports.poll(10, TimeUnit.SECONDS));
        controller.onFrame(view, qrFrame("LATE"), new Mat());
        // A frame sent after the timeout leaves the focus module in state 9 and the status at 0,
        // so the late code does not move the controller to 9.
        assertEquals(9, view.getFocusModuele().getState());
        assertEquals(0, controller.getStatusCode());
    }

    // Once a code's lookup has ended in an error, the lookup's pending timeout (3 x 1 s here)
    // must not report a second, conflicting outcome.
    @Test
    public void anOutcomeIsNotFollowedByATimeout() throws Exception {
        // The 3.5 s wait below is longer than the 3 s pending timeout, so a late onTimeout would
        // reach the queue and fail the test.
        controller.setRetryDelay(1);
        controller.onFrame(view, qrFrame("PRODUCT-0042"), new Mat());
        assertEquals(Arrays.asList("onNetworkError", "PRODUCT-0042"), reports.poll(10, TimeUnit.SECONDS));
        assertNull(reports.poll(3500, TimeUnit.MILLISECONDS));
    }

    // A stopped camera's focus module stops listening to the sensor, so after a restart only the new one does.
    @Test
    public void aRestartedCameraLeavesOneFocusModuleListening() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers the same SensorManager under the table's name as well, so lookups by that name
        // reach the shadowed manager whose listeners are checked below.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(StringTable.get(8286), sensors);
        view.disableView();
        assertTrue(view.enableView());
        view.disableView();
        assertTrue(view.enableView());
        // After two stop-start cycles exactly one listener remains, the current focus module; a
        // module left registered by a stop would show up here.
        assertEquals(Arrays.asList(view.getFocusModuele()), shadowOf(sensors).getListeners());
    }

    /**
     * Renders text as a 300 x 300 QR code into a single-channel 8-bit frame: set modules become 0
     * (black) and all others 255 (white).
     */
    private static Mat qrFrame(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Mat frame = new Mat(bits.getHeight(), bits.getWidth(), CvType.CV_8UC1);
        byte[] pixels = new byte[bits.getWidth() * bits.getHeight()];
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                // BitMatrix is indexed x then y, while the pixel buffer is row-major; at width
                // 300, pixel (5, 2) lands at 2 * 300 + 5 = 605.
                pixels[y * bits.getWidth() + x] = (byte) (bits.get(x, y) ? 0 : 255);
            }
        }
        frame.put(0, 0, pixels);
        return frame;
    }
}

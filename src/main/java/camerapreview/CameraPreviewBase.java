package camerapreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import nu.pattern.OpenCV;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Stand-in for the camera preview (a device): it opens the camera for its parameters, and the
 * frames it hands on come from the image file that the system property camerapreview.image
 * names, as a grey and an RGBA frame, ten a second while the view is enabled.
 */
public class CameraPreviewBase extends View {
    public static final String IMAGE_PROPERTY = "camerapreview.image";

    static {
        OpenCV.loadLocally();
    }

    /** Receives each frame; it owns and releases both. */
    public interface FrameListener {
        void onCameraFrame(Mat grey, Mat rgba);
    }

    protected Camera camera;
    private final int cameraId;
    private FrameListener frameListener;
    private Thread frames;
    private boolean debug;
    private int frameCount;
    private String message;

    public CameraPreviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraId = -1;
    }

    public CameraPreviewBase(Context context, int cameraId) {
        super(context);
        this.cameraId = cameraId;
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /** Opens the camera and starts the frames; false when there is no camera. */
    public boolean enableView() {
        camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
        if (camera == null) {
            return false;
        }
        final Mat rgba = image();
        if (!onCameraStarted(rgba.cols(), rgba.rows())) {
            camera.release();
            camera = null;
            return false;
        }
        camera.startPreview();
        if (rgba.empty()) {
            return true;
        }
        final Mat grey = new Mat();
        Imgproc.cvtColor(rgba, grey, Imgproc.COLOR_RGBA2GRAY);
        frames = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    frameCount++;
                    if (frameListener != null) {
                        frameListener.onCameraFrame(grey.clone(), rgba.clone());
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        frames.start();
        return true;
    }

    public void disableView() {
        if (frames != null) {
            frames.interrupt();
            frames = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** A grey still of what the camera sees. */
    public Mat takeStill() {
        Mat rgba = image();
        Mat grey = new Mat();
        if (!rgba.empty()) {
            Imgproc.cvtColor(rgba, grey, Imgproc.COLOR_RGBA2GRAY);
        }
        rgba.release();
        return grey;
    }

    private static Mat image() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Mat rgba = new Mat();
        if (path != null) {
            Mat bgr = Imgcodecs.imread(path);
            if (!bgr.empty()) {
                Imgproc.cvtColor(bgr, rgba, Imgproc.COLOR_BGR2RGBA);
            }
            bgr.release();
        }
        return rgba;
    }

    /** Called once the camera is open, with the frame size. */
    protected boolean onCameraStarted(int width, int height) {
        return true;
    }

    public void enableDebug() {
        this.debug = true;
    }

    public void showMessage(String message) {
        this.message = message;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        if (message != null) {
            canvas.drawText(message, 16, 48, paint);
        }
        if (debug) {
            canvas.drawText(String.valueOf(frameCount), 16, 96, paint);
        }
    }
}

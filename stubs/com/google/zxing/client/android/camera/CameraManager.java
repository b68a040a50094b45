package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Barcode Scanner camera manager. The camera is a device, so its frame is read
 * from the image file that the system property {@value #IMAGE_PROPERTY} names; without one there
 * is no camera and openDriver fails as a missing camera does.
 */
public final class CameraManager {

    public static final String IMAGE_PROPERTY = "zxing.camera.image";

    private static CameraManager cameraManager;

    private Bitmap frame;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            throw new IOException("No camera: " + IMAGE_PROPERTY + " names no image file");
        }
        Bitmap image;
        try (InputStream in = new FileInputStream(path)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Camera image cannot be read: " + path);
        }
        frame = image;
    }

    public void closeDriver() {
        frame = null;
    }

    /** The current frame, or null while the driver is not open. */
    public Bitmap getFrame() {
        return frame;
    }
}

/*
 * Opens the camera once the preview surface exists, shows the preview turned upright, and hands
 * preview frames to ZXing on a worker thread, one frame at a time. The decoding flag drops frames
 * while one is being read. A miss clears the flag on the UI thread so a later frame is tried; a
 * hit is delivered and the screen finishes. The camera is released on pause and when the surface
 * is destroyed, and reopened on resume if the surface is still valid.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import strings.StringTable;

/**
 * Scans a barcode or QR code with the camera, held upright. The first code read goes back to
 * the caller with RESULT_OK, its text under the entries the callers read it with
 * (V2UpkeepListActivity, V2UpkeepRegisterActivity, V2QueryProductInfoByAccreditCodeActivity).
 * Back returns RESULT_CANCELED.
 */
public class CaptureActivityPortrait extends Base1Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /**
     * Looked up in StringTable at delivery; the code's text goes under each resulting key.
     */
    static final int[] RESULT_KEYS = {19379, 2063, 24090};

    /**
     * Shared by every decode. The decoding flag lets only one worker run at a time, so the reader
     * is never used by two threads at once.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    /**
     * Set in onPreviewFrame and cleared on the UI thread, so it is volatile.
     */
    private volatile boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_capture);
        ((TextView) findViewById(R.id.tv_head)).setText(R.string.label_rescan);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This turns only the display; frames still arrive in sensor orientation, which is why
            // decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            AndroidUtil.cameraAlert(mContext);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // If the surface survived the pause, surfaceCreated will not fire again, so the camera is
        // reopened here. The null check keeps it from being opened twice.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || cam == null) {
            return;
        }
        // The preview size is read before the worker starts, while cam is known to be open.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width, height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a hit the flag stays true, so no further frame is decoded while
                        // the screen finishes.
                        if (result == null) {
                            decoding = false;
                        } else {
                            deliver(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads a code from a YUV preview frame as the sensor gives it, then turned a quarter to
     * match the upright screen, so bars across either way are found.
     */
    Result decode(byte[] data, int width, int height) {
        Result result = decodeOnce(data, width, height);
        // The rotated copy is built only when data holds the full width*height luminance plane
        // that PlanarYUVLuminanceSource reads.
        if (result == null && data.length >= width * height) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height-1-y, a quarter turn clockwise.
                    // For width 4 and height 2, pixel (0,0) goes to index 1 and pixel (3,1) to
                    // index 6.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap, because the turned image is height pixels wide.
            result = decodeOnce(rotated, height, width);
        }
        return result;
    }

    private Result decodeOnce(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Clears the reader's state after each try, so the next frame starts fresh.
            reader.reset();
        }
    }

    private void deliver(Result result) {
        Intent data = new Intent();
        for (int key : RESULT_KEYS) {
            data.putExtra(StringTable.get(key), result.getText());
        }
        setResult(RESULT_OK, data);
        // setResult comes first, so the caller receives the code when the screen finishes.
        finish();
    }
}

package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the Barcode Scanner capture handler: decodes the camera's frame with zxing on a
 * worker thread and hands a result to its owner's handleDecode(Result, Bitmap) on the main thread.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;

    private final Object owner;
    private volatile boolean quit;

    public CaptureActivityHandler(Object owner, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.owner = owner;
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        final Bitmap frame = CameraManager.get() == null ? null : CameraManager.get().getFrame();
        if (frame == null) {
            return;
        }
        // Decodes this one frame once, at construction, so a frame without a code gives no result
        // and no new attempt, unlike zxing's handler, which decodes frame after frame until one
        // succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int w = frame.getWidth();
                int h = frame.getHeight();
                int[] pixels = new int[w * h];
                frame.getPixels(pixels, 0, w, 0, 0, w, h);
                try {
                    Result result = new MultiFormatReader().decode(
                            new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
                    obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                } catch (ReaderException e) {
                    // No code in this frame: the viewfinder keeps scanning.
                }
            }
        }).start();
    }

    /** Stops handing results to the owner, also one that a decode still running posts later. */
    public void quitSynchronously() {
        quit = true;
        removeMessages(DECODE_SUCCEEDED);
    }

    @Override
    public void handleMessage(Message message) {
        if (quit || message.what != DECODE_SUCCEEDED) {
            return;
        }
        Bitmap frame = CameraManager.get().getFrame();
        Bitmap barcode = frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, true);
        try {
            // Found by reflection, where zxing's handler calls its CaptureActivity directly; an
            // owner without a public handleDecode(Result, Bitmap) throws here.
            Method handleDecode = owner.getClass().getMethod("handleDecode", Result.class, Bitmap.class);
            handleDecode.setAccessible(true);
            handleDecode.invoke(owner, message.obj, barcode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The handler's owner takes no handleDecode(Result, Bitmap)", e);
        }
    }
}

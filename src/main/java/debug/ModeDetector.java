package debug;

import android.util.Log;

import org.opencv.core.Mat;

import result.ScanResult;

/**
 * Reads the debug mode from the system property scan.debug.mode (0, the default, is no debug)
 * and writes the debug display and records to the log.
 */
public class ModeDetector implements ScanCallback {
    private static final String TAG = "ScanDebug";
    private final int mode = Integer.getInteger("scan.debug.mode", 0);

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setCode(String serialNumber, String code) {
        Log.d(TAG, "code " + code + " serial " + serialNumber);
    }

    @Override
    public void setDecodeTime(long millis) {
        Log.d(TAG, "decode " + millis + " ms");
    }

    @Override
    public void setAnalysisTime(long millis) {
        Log.d(TAG, "analysis " + millis + " ms");
    }

    @Override
    public void showMessage(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void showDecodeInfo(String info) {
        Log.d(TAG, info);
    }

    @Override
    public void showAnalysisInfo(String info) {
        Log.d(TAG, info);
    }

    @Override
    public void recordResult(ScanResult result, int frameIndex) {
        Log.d(TAG, "frame " + frameIndex + " status " + result.getStatus() + " code " + result.getCode());
    }

    @Override
    public void saveFrame(Mat frame) {
        Log.d(TAG, "frame " + frame.cols() + "x" + frame.rows());
    }

    @Override
    public void reportResult(String code, String result, String reference) {
        Log.d(TAG, "report " + code + " " + result + " " + reference);
    }
}

package decode;

import com.google.zxing.Result;

import org.opencv.core.Mat;

import result.ScanResult;

import java.util.Map;

/**
 * Tracks a code whose record has come back: 0 with its corners while it stays in view, 21 when
 * another code takes its place, 11 when none is in the frame.
 */
public class RecognizerHolder {
    private String tracked;

    public void process(Mat grey, Mat rgba, Map hints, ResultCallback callback) {
        long start = System.currentTimeMillis();
        Result read = CameraScanner.read(grey, 0);
        int status = 11;
        if (read != null) {
            status = tracked == null || tracked.equals(read.getText()) ? 0 : 21;
            tracked = status == 0 ? read.getText() : null;
        }
        callback.onResult(grey, new ScanResult(status, read, System.currentTimeMillis() - start));
    }
}

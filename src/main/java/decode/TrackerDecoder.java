package decode;

import com.google.zxing.Result;

import org.opencv.core.Mat;

import result.ScanResult;

import java.util.HashMap;

/**
 * Follows the code while the close-up is prepared: 30 (hold steady) while the first code it
 * saw is in the frame, 21 when another code is, 11 when none is. The hints go into the details.
 */
public class TrackerDecoder {
    private String tracked;

    public void process(Mat grey, Mat rgba, HashMap hints, ResultCallback callback) {
        long start = System.currentTimeMillis();
        Result read = CameraScanner.read(grey, 0);
        int status = 11;
        if (read != null) {
            if (tracked == null) {
                tracked = read.getText();
            }
            status = tracked.equals(read.getText()) ? 30 : 21;
        }
        ScanResult result = new ScanResult(status, read, System.currentTimeMillis() - start);
        result.setDetails(String.valueOf(hints));
        callback.onResult(grey, result);
    }
}

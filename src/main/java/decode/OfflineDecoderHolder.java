package decode;

import org.opencv.core.Mat;

import result.ScanResult;

import java.util.Map;

/**
 * Stand-in for the secure-QR originality judgement, the maker's native engine, which no
 * package serves: it judges nothing and gives status -1 (no analysis), so no verdict follows
 * and scanning goes on.
 */
public class OfflineDecoderHolder {

    public void process(Mat frame, Mat frame2, Map hints, ResultCallback callback) {
        callback.onResult(frame, new ScanResult());
    }
}

package decode;

import org.opencv.core.Mat;

/**
 * Receives a stage's result with the frame it came from; the receiver releases the frame.
 */
public interface ResultCallback {
    void onResult(Mat frame, Object result);
}

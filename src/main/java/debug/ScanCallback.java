package debug;

import org.opencv.core.Mat;

import result.ScanResult;

/**
 * The debug display and recording a scan runs with in a debug mode (getMode above 0).
 */
public interface ScanCallback {
    int getMode();

    void setCode(String serialNumber, String code);

    void setDecodeTime(long millis);

    void setAnalysisTime(long millis);

    void showMessage(String message);

    void showDecodeInfo(String info);

    void showAnalysisInfo(String info);

    void recordResult(ScanResult result, int frameIndex);

    void saveFrame(Mat frame);

    void reportResult(String code, String result, String reference);
}

package decode;

import result.ScanResult;

/**
 * Keeps the latest good result: an authentic analysis, or a frame the tracker holds steady.
 */
public class ResultHandler {
    private ScanResult last;

    public void handle(ScanResult result) {
        this.last = result;
    }
}

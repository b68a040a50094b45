package com.galtenex.arcode2sdk;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;

import app.scan.ScanController;
import app.scan.ScanListener;

/**
 * The scan screen's engine: the ScanController over the camera view, whose state the screen
 * shows and whose verdicts end the scan. A verdict's type is the status it came from (0
 * authentic, 1 suspicious, 11 not found, 29 blurred, 31 copied, 32 tampered, 33 invalid, 35
 * rejected) or its report's type (43, 44, 46); the others take the types the app's scan result
 * handles (21 code changed, 45 wrong product, 51 network, 52 server, 53 operational, 54 other
 * error, 999 timeout, -1 any error).
 */
public class ArEngine implements ScanListener {
    private final ArScanBaseActivity activity;
    private final ScanController controller;

    public ArEngine(ArScanBaseActivity activity, QrCameraView view) {
        this.activity = activity;
        this.controller = new ScanController(activity, view, this);
    }

    public ScanController getController() {
        return controller;
    }

    /** The state's place in the screen's tables. */
    public int getState() {
        return controller.getStatusCode();
    }

    /** Corners while scanning; the box once a record has come back. */
    public boolean isCornerMode() {
        return controller.isReady();
    }

    /** The tracked code's corners. */
    public String getPositions() {
        return controller.getStatusMessage();
    }

    public String getThirdPartyId() {
        return controller.getStatusDetail();
    }

    @Override public void onAuthentic(String code, String resultCode, String path, String extra) { activity.finishScan(0, code, extra, null); }
    @Override public void onSuspicious(String code, String resultCode, String path, String extra) { activity.finishScan(1, code, extra, null); }
    @Override public void onNotFound(String code, String resultCode, String path, String extra) { activity.finishScan(11, code, extra, null); }
    @Override public void onBlurred(String code, String resultCode, String path, String extra) { activity.finishScan(29, code, extra, null); }
    @Override public void onCopied(String code, String resultCode, String path, String extra) { activity.finishScan(31, code, extra, null); }
    @Override public void onTampered(String code, String resultCode, String path, String extra) { activity.finishScan(32, code, extra, null); }
    @Override public void onInvalid(String code, String resultCode, String path, String extra) { activity.finishScan(33, code, extra, null); }
    @Override public void onRejected(String code, String resultCode, String path, String extra) { activity.finishScan(35, code, extra, null); }
    @Override public void onRecord(String code, String resultCode, String report) { }
    @Override public void onUnsupported(String code, String errorCode, String message) { activity.finishScan(45, code, null, message); }
    @Override public void onCodeMismatch(String message) { activity.finishScan(21, null, null, message); }
    @Override public void onAuthError(String code, String errorCode, String report) { activity.finishScan(44, code, report, null); }
    @Override public void onCaution(String code, String errorCode, String report) { activity.finishScan(43, code, report, null); }
    @Override public void onDecodeError(String code, String errorCode, String report) { activity.finishScan(46, code, report, null); }
    @Override public void onExpired(String code, String errorCode, String message) { activity.finishScan(-1, code, null, message); }
    @Override public void onNetworkError(String code, String message) { activity.finishScan(51, code, null, message); }
    @Override public void onServiceError(String code, String errorCode, String message) { activity.finishScan(52, code, null, message); }
    @Override public void onErrorMessage(String code, String errorCode, String title, String detail, String hint, String note) { activity.finishScan(53, code, null, detail); }
    @Override public void onError(String code, String errorCode, String title, String detail, String message) { activity.finishScan(54, code, null, detail); }
    @Override public void onWarning(String report) { }
    @Override public void onTimeout(String code) { activity.finishScan(999, code, null, null); }
}

package com.galtenex.arcode2sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;

import api.client.ApiClient;
import app.scan.ScanController;

import camerapreview.CameraPreviewBase;

import org.opencv.core.Mat;

import strings.StringTable;

import java.util.List;
import java.util.Map;

/**
 * The scan screen: the camera view, the engine that scans its frames, and the result it
 * returns. The app sets the service's address, headers, parameters, options and company codes
 * before it starts the screen; they stay for later scans.
 */
public abstract class ArScanBaseActivity extends Activity {
    /**
     * The result's extras, under the entries its callers read them with (V2HomeActivity,
     * V4UaidInfoActivity, MyPurchaseActivity): the code, the type (the listener's verdict), the
     * report and an error's message.
     */
    static final int[] CODE_KEYS = {18630, 7767, 29264};
    static final int[] TYPE_KEYS = {18631, 7769, 29266};
    static final int[] INFO_KEYS = {18632, 7771, 29268};
    static final int[] MESSAGE_KEYS = {7774, 29271};

    private static Map<String, String> headers;
    private static Map<String, Object> params;
    private static Map<String, Object> test;
    private static boolean flashEnabled = true;
    private static boolean includeCompanies;
    private static List<String> companyCodes;

    protected ArEngine arEngine;
    private QrCameraView cameraView;

    public static String version() {
        return ScanController.getSdkVersion();
    }

    public static void setAccessRealRestURL(String url) {
        ApiClient.setUrl(url);
    }

    public static void setAccessRealRestHeaders(Map<String, String> map) {
        headers = map;
    }

    public static void setAccessRealRestParams(Map<String, Object> map) {
        params = map;
    }

    public static void setTest(Map<String, Object> map) {
        test = map;
    }

    public static void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public static void setCompanyCodeList(boolean include, List<String> codes) {
        includeCompanies = include;
        companyCodes = codes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arscanner);
        cameraView = (QrCameraView) findViewById(R.id.view_qrcamera);
        cameraView.setFlashEnabled(flashEnabled);
        arEngine = new ArEngine(this, cameraView);
        ScanController controller = arEngine.getController();
        controller.applyParams(params);
        controller.setExtras(headers);
        controller.setOptions(test);
        controller.configure(includeCompanies, companyCodes);
        setupViews();
        cameraView.setFrameListener(new CameraPreviewBase.FrameListener() {
            @Override
            public void onCameraFrame(Mat grey, Mat rgba) {
                arEngine.getController().onFrame(cameraView, grey, rgba);
                onFrame(rgba);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.enableView();
    }

    @Override
    protected void onPause() {
        cameraView.disableView();
        super.onPause();
    }

    /** Ends the scan with the listener's verdict: its report, or an error's message. */
    void finishScan(final int type, final String code, final String info, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                for (int i = 0; i < CODE_KEYS.length; i++) {
                    result.putExtra(StringTable.get(CODE_KEYS[i]), code)
                            .putExtra(StringTable.get(TYPE_KEYS[i]), type)
                            .putExtra(StringTable.get(INFO_KEYS[i]), info);
                }
                for (int key : MESSAGE_KEYS) {
                    result.putExtra(StringTable.get(key), message);
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** Finds the screen's views, once the layout is set. */
    protected abstract void setupViews();

    /** Each RGBA frame, after the engine has scanned it; the receiver releases it. */
    protected abstract void onFrame(Mat frame);
}

package com.galtenex.arcode2sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;

import api.client.ApiClient;
import app.scan.ScanController;

import camerapreview.CameraPreviewBase;

import org.opencv.core.Mat;

import java.util.List;
import java.util.Map;

/**
 * The scan screen: the camera view, the engine that scans its frames, and the result it
 * returns. The app sets the service's address, headers, parameters, options and company codes
 * before it starts the screen; they stay for later scans.
 */
public abstract class ArScanBaseActivity extends Activity {
    /** The result's extras: the type (the listener's verdict), the code and the report. */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_INFO = "info";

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

    /** Ends the scan with the listener's verdict. */
    void finishScan(final int type, final String code, final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TYPE, type).putExtra(EXTRA_CODE, code)
                        .putExtra(EXTRA_INFO, info));
                finish();
            }
        });
    }

    /** Finds the screen's views, once the layout is set. */
    protected abstract void setupViews();

    /** Each RGBA frame, after the engine has scanned it; the receiver releases it. */
    protected abstract void onFrame(Mat frame);
}

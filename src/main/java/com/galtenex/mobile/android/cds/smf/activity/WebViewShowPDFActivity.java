package com.galtenex.mobile.android.cds.smf.activity;

import android.webkit.DownloadListener;

/**
 * Shows a document such as the terms and conditions, with the extras of WebViewActivity. A page
 * loads in place; a PDF, which a WebView cannot show, is handed to the device's viewer.
 */
public class WebViewShowPDFActivity extends WebViewActivity {

    static final String PDF_TYPE = "application/pdf";

    @Override
    protected void load(String address) {
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String target, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                openExternally(target, mimeType != null ? mimeType : PDF_TYPE);
            }
        });
        super.load(address);
    }
}

package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Shows a web page in the app: extras URL (the address), TITLE (the header text) and URL_TYPE
 * (1 for a page of the app's own server, whose links all stay here; otherwise links to another
 * host open in the browser). Without an address the page stays empty.
 */
public class WebViewActivity extends Base1Activity {

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String URL_TYPE = "urlType";

    protected WebView webview;
    protected String url;
    protected String title;
    protected int urlType;
    private boolean firstPage = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(URL);
            title = extras.getString(TITLE);
            urlType = extras.getInt(URL_TYPE, 0);
        }
        TextView tv_head = (TextView) findViewById(R.id.tv_head);
        if (title != null) {
            tv_head.setText(title);
        }
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccessFromFileURLs(false);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (firstPage) {
                    firstPage = false;
                    pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pdHelper.cancleDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (urlType == 1 || isSameHost(target)) {
                    return false;
                }
                openExternally(target, null);
                return true;
            }
        });
        if (url != null) {
            load(url);
        }
    }

    protected void load(String address) {
        webview.loadUrl(address);
    }

    private boolean isSameHost(String target) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /** Hands the address to another app; without one that takes it, nothing happens. */
    protected void openExternally(String target, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            intent.setDataAndType(Uri.parse(target), mimeType);
        } else {
            intent.setData(Uri.parse(target));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The back button, and the back key once the page has no history left. */
    protected void close() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        pdHelper.cancleDialog();
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Reads the address, header text and page type from the intent extras, sets up a WebView with
 * JavaScript, DOM storage and zoom, and loads the address through the overridable load method. Its
 * WebViewClient shows the loading dialog for the first page only, hides it after each finished
 * page, and decides link by link between staying in the view and openExternally. The back key
 * walks the page history before calling close; subclasses override load and close.
 */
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

import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import strings.StringTable;

/**
 * Shows a web page in the app: the address, the header text and the page type (1 for a page of
 * the app's own server, whose links all stay here; otherwise links to another host open in the
 * browser), each under the entry its caller writes it with. Without an address the page stays
 * empty.
 */
public class WebViewActivity extends Base1Activity {

    /** The callers' entries for the address, in the order of the callers' files. */
    static final int[] URL_KEYS = {15246, 18446, 7330, 5097, 12986, 27345, 9375, 11345, 30049,
            30881, 18063, 18120, 28752, 14237, 4183, 10646, 10675, 26793, 3841, 20434, 22916, 22932,
            30861, 22804, 8802, 27916, 21070};
    /** Their entries for the header text. */
    static final int[] TITLE_KEYS = {15247, 18447, 7331, 5098, 12987, 27346, 11344, 30883, 18064,
            18121, 28753, 14238, 4184, 10647, 10676, 26794, 3843, 20438, 22918, 22934, 22805, 8804,
            21069};
    /** Their entries for the page type. */
    static final int[] URL_TYPE_KEYS = {27347, 26795};

    protected WebView webview;
    protected String url;
    protected String title;
    /**
     * Stays 0 unless an extra sets it; only the value 1 changes how links are handled.
     */
    protected int urlType;
    /**
     * Cleared at the first onPageStarted, so later loads and redirects don't show the loading
     * dialog again.
     */
    private boolean firstPage = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = ActivityUtils.getFirstString(extras, URL_KEYS);
            title = ActivityUtils.getFirstString(extras, TITLE_KEYS);
            // Bundle.getInt returns the current value for a missing key, so a later present key
            // overrides an earlier one, and with neither key the type stays 0.
            for (int key : URL_TYPE_KEYS) {
                urlType = extras.getInt(StringTable.get(key), urlType);
            }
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
                // Example: a page that redirects twice starts three loads; only the first shows
                // the dialog, while every onPageFinished cancels it.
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
                // Example with type 0: a link to the starting host written in other letter case
                // stays in the view, while a link to another host goes to openExternally.
                if (urlType == 1 || isSameHost(target)) {
                    // false lets the WebView load the link itself; the true below cancels it here.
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

    /**
     * Compares with the url field, the first address, not the page now shown; an opaque link such
     * as mailto: has no host and never matches.
     */
    private boolean isSameHost(String target) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /** Hands the address to another app; without one that takes it, nothing happens. */
    protected void openExternally(String target, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType sets both at once, because Intent.setData clears a type set before and
        // setType clears the data.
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
        // Only the first event of a held key acts, so holding back doesn't skip through several
        // pages; the key is consumed either way.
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
        // The dialog is dismissed before the view is destroyed, so a dialog shown for a page still
        // loading doesn't outlive the screen.
        pdHelper.cancleDialog();
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows an about page in a WebView and chooses its URL from the device language, which the base
 * activity stores before this onCreate body runs. The page gets JavaScript, DOM storage and a
 * JavaScript bridge object. A WebViewClient keeps links to the starting page's origin inside the
 * view and sends every other link to an external app. SSL errors are put to the user in a dialog,
 * a progress dialog covers the first page load, and the back key walks the WebView history before
 * closing the screen. The url field is the base that every link is compared against.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.JsInteration;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

/**
 * @Title: AboutWebviewActivity <br>
 * @Description: Web View <br>
 */
public class AboutWebviewActivity extends Base1Activity {
    
    private WebView webview;
    private TextView tv_head;
    private ImageView back;
    private ProgressDialogHelper pdHelper;
    /**
     * Replaced in onCreate by a language-specific address; title copies only this initial value.
     */
    String url = StringTable.get(17290);
    String title = url;
    
    private PreferenceHelper preferenceHelper = null;
    private ImageView iv_more;

    /**
     * Guards the progress dialog so that it shows on the first page start only, not on each later
     * navigation.
     */
    private boolean onceTime = true;

    private Integer qrresult = 0;
    private boolean onceTimedialog = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_webview);

        pdHelper = ProgressDialogHelper.getInstance();
        
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(R.string.title_version);
        // locale was set by Base1Activity.onCreate, which super.onCreate above has already run. It
        // is matched by substring, so the first tag found wins, and any other language falls back
        // to the default page.
        if (locale.contains(StringTable.get(17293))) {
            url = AndroidUtil.apiBuild(mContext, StringTable.get(17294));
        } else if (locale.contains(StringTable.get(17295))) {
            url = AndroidUtil.apiBuild(mContext, StringTable.get(17296));
        } else {
            url = AndroidUtil.apiBuild(mContext, StringTable.get(17297));
        }

        // Hidden at once; its listener hands the current url to another app through an intent
        // built from a string-table action.
        iv_more = findViewById(R.id.iv_more);
        iv_more.setVisibility(View.GONE);
        iv_more.setImageResource(R.drawable.explorer_icon);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringTable.get(9263), uri);
                startActivity(intent);
            }
        });
        
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        webview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webview.getSettings().setDatabaseEnabled(true); // 开启 database  API 功能

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。 若为false， 则该WebView不可缩放
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setDisplayZoomControls(false);//不展示缩放控件
 
        webview.setWebChromeClient(new WebChromeClient());
        // Exposes a JsInteration object to page scripts under a string-table name. It is added
        // before loadUrl so the first page can reach it.
        webview.addJavascriptInterface(new JsInteration(mContext, webview), StringTable.get(17298));
        webview.loadUrl(url);
        
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load waits on the user's answer: the positive button calls proceed, the
                // negative button cancels, and releasing the back key also cancels and closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //   设置WebView安全通知消息
                String message = StringTable.get(9237);
                builder.setMessage(message);
                //允许访问
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                };
                builder.setPositiveButton(StringTable.get(9238), dialogListener);
                
                //取消访问
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel(); // Android默认的处理方式
                    }
                };
                builder.setNegativeButton(StringTable.get(9239), cancelListener);
                
                //控制物理按键的是否执行处理事件。true表示屏蔽物理按键
                DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-up of Back is consumed. Key-down and other keys return
                        // false, so the dialog's default handling still runs.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel(); // Android默认的处理方式
                            dialog.dismiss();
                            return true;
                        } else { // 返回false 会自动执行系统的处理方式
                            return false;
                        }
                    }
                };
                builder.setOnKeyListener(keyListener);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(StringTable.get(9233), StringTable.get(9234));
                
                // Closes the loading dialog that was opened on the first page start.
                pdHelper.cancleDialog();
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(StringTable.get(9235), StringTable.get(9236));
                if (onceTime) {
                    onceTime = false;
                    pdHelper.showDialog(mContext, getString(R.string.loadingmsg), true);
                }
                
                if (onceTimedialog) {
                    onceTimedialog = false;
                }
            }
            
            //            通过 shouldOverrideUrlLoading 的返回值来决定是否响应点击事件
            //            返回 true ，WebView 自己不会处理该事件
            //            返回 false ，WebView 需要自己处理该单击事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(StringTable.get(9241), StringTable.get(9240) + url);
                
                Uri.parse(url);
                // A link with a matching origin loads in place and any other link leaves the app.
                // Returning true in both cases means the WebView never follows a link on its own.
                if (url != null) {
                    if (isSameOrigin(url)) {
                        view.loadUrl(url);
                    } else {
                        openExternally(url);
                    }
                }
                return true;
            }
        };
        webview.setWebViewClient(webViewClient);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
    

    /**
     * Routes links by the same rule as the client set in onCreate: keep same-origin links in the
     * view and open the rest externally.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSameOrigin(url)) {
                view.loadUrl(url);
            } else {
                openExternally(url);
            }
            return true;
        }
    }

    private boolean isSameOrigin(String target) {
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    /**
     * A target that no installed app can open raises ActivityNotFoundException. It is caught and
     * printed, so the tap does nothing instead of crashing.
     */
    private void openExternally(String target) {
        try {
            Intent intent = new Intent(StringTable.get(9263), Uri.parse(target));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(StringTable.get(17301), StringTable.get(17302));
        // Only the first Back event is handled here (repeat count 0); repeats from a held key and
        // other keys get the default handling. Back always returns true: it takes one step back in
        // the WebView history if there is one, and otherwise closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Reloads the current page each time the screen leaves the foreground, and dismisses the
        // loading dialog so it is not left showing.
        webview.reload();
        Log.d(StringTable.get(17303), StringTable.get(17304));
        pdHelper.cancleDialog();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(StringTable.get(17291), StringTable.get(17292));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        Log.d(StringTable.get(17299), StringTable.get(17300));
        // Child views are removed before destroy() releases the WebView.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Clears the window's view tree before the normal finish, so the WebView is detached from the
     * screen before onDestroy destroys it.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

}

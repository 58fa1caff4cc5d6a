/*
 * Shows a web address passed by start in a configured WebView: scripts and DOM storage on, page
 * fitted to the screen width, zoom and scroll bars off. Web links load in place, while any other
 * scheme goes to the system as ACTION_VIEW. The default title is replaced once the page reports a
 * readable one. The back key walks the WebView's history first, and onDestroy stops and destroys
 * the WebView.
 */
package com.zalberia.doorknowquestionbank.ui.home.DialogShare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;

/**
 * An H5 page opened from a banner (link type "1"): the page at the given address in a WebView,
 * titled with the page's own title. Back goes back through the page's history before it closes
 * the screen.
 */
public class Banner_web extends BaseBackActivity {
    /**
     * url is the page to open; it travels in the "WEBURL" extra.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, Banner_web.class);
        starter.putExtra("WEBURL", url);
        // A start from a context that is not an Activity, such as the application, needs a new
        // task or startActivity throws.
        if (!(context instanceof android.app.Activity)) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Assigned in initialize. onKeyDown and onDestroy check it for null, so a key press or
     * teardown before then only does the default.
     */
    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.banner_web;
    }

    @Override
    protected String initTitle() {
        return "详情";
    }

    @Override
    protected void initialize() {
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Banner pages are built with scripts and keep their state in local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Wide viewport with overview mode lays the page out at its viewport width and then zooms
        // out so the whole width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a title of its own reports its address; the default stays then.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) setTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself, which keeps navigation
                // inside this screen and its back history.
                if (url.startsWith("http://") || url.startsWith("https://")) return false;
                // Other schemes (tel:, mailto:, app links) go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app on the phone handles it; the page stays.
                }
                // True stops the WebView from loading the address itself, whether or not an app
                // took the intent.
                return true;
            }
        });
        String url = getIntent().getStringExtra("WEBURL");
        // A missing or empty extra leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // destroy frees the WebView's native resources, and the view must not be used after
            // it.
            webView.destroy();
        }
        super.onDestroy();
    }
}

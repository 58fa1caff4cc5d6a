/*
 * Shows an HTML fragment passed in the launching Intent inside a WebView, with a loading dialog on
 * screen until the page finishes rendering. start() stores the string under the CONTEXT extra.
 * initialize() reads that string into contexta, configures the WebView and loads the string
 * wrapped in a styled html document. The WebView client's onPageFinished cancels the dialog
 * through close(). The lifecycle and key overrides bracket each super call with tracing calls.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class TextActivity extends BaseBackActivity {
    /**
     * Intent extra key under which start() stores the string that is later loaded as page markup.
     */
    public static final String CONTEXT = "context";
    public NBSTraceUnit _nbs_trace;
    private String webneirong;
    private String title = "";
    private String readnum = "";
    private String crtdate = "";
    private String weburl = "";
    private String contexta = "";
    private String reading = "";
    private String createtime = "";
    private WebView webView;

    private LoadingDialog dialog;

    @Override
    protected int initLayout() {
        return R.layout.text_br;
    }

    /**
     * Although the parameter is named url, the string is loaded as HTML data rather than navigated
     * to as an address.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra(CONTEXT, url);
        context.startActivity(intent);
    }

    @Override
    protected String initTitle() {
        return "发现";
    }

    @Override
    protected void initialize() {
        chushihua();
    }

    /**
     * Order matters here: the dialog must exist before initView starts loading, because the
     * page-finished callback cancels it, and contexta must be read from the Intent before the
     * loads use it.
     */
    private void chushihua() {
        dialog = new LoadingDialog(this);
        dialog.show();
        contexta = getIntent().getStringExtra(CONTEXT);
        initView();
    }

    /**
     * Only called from onPageFinished, and it relies on the dialog created in chushihua.
     */
    void close() {
        dialog.cancel();
    }

    private void toptext() {

    }

    private void initView() {
        webView = findViewById(R.id.web_text);
        webView.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Densities map to zoom levels as follows: a screen reporting 240 gets FAR, one reporting
        // 160 gets MEDIUM, and any other value, such as 320 or 480, gets CLOSE.
        int scale = dm.densityDpi;
        if (scale == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (scale == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The client is installed through the instrumentation helper so that page loads are
        // traced.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled rather than allowed to proceed.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the loading dialog when a page load completes.
                close();
            }
        });
        // 关闭 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        loadContent();
        loadContentFill();
    }

    private void loadContent() {
        getIntent();
        webView.loadDataWithBaseURL(null, contexta, "text/html",
                "utf-8", null);
    }

    private void loadContentFill() {
        // Sets every element to 20px text and limits images to the view width with auto height, so
        // wide pictures shrink in proportion instead of forcing horizontal scrolling.
        String head = "<head><style>* {font-size:20px}{color:#212121;}img{max-width: 100%; width:auto; height:auto;}</style></head>";
        // contexta is inserted as-is into the body, so the extra is treated as markup, not plain
        // text.
        String resultStr = "<html>" + head + "<body>" + contexta + "</body></html>";
        // With a null base URL, relative links and image paths in the fragment have no page
        // address to resolve against.
        webView.loadDataWithBaseURL(null, resultStr, "text/html",
                "utf-8", null);
    }

    private void getwebcontent() {
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // whole of activity creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the default handling, so back navigation keeps
        // working.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before super runs, and onStop reports the
        // matching stop, so the two calls stay paired.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

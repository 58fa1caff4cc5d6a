/*
 * Shows an agreement page in a WebView. The activity reads a "ctTag" extra, sets up the WebView,
 * then requests the app config and loads the URL it holds for that tag. The response is unpacked
 * in layers: "data", then "value", then a key chosen by the tag. The webView field is assigned in
 * intidata before the request is sent, so the request callback depends on that order.
 */
package com.zalberia.doorknowquestionbank.ui.login.adapter;

import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.JsonUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ReadItem extends BaseBackActivity {
    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.read_context;
    }

    @Override
    protected String initTitle() {
        return "示例题库协议";
    }

    /**
     * Set once from the intent in initialize; the request callback reads it later to pick which
     * URL to load.
     */
    private String ctTag = "";

    @Override
    protected void initialize() {
        // Without a "ctTag" extra nothing else runs: the WebView is not set up and no request is
        // sent.
        ctTag = getIntent().getStringExtra("ctTag");
        if (ctTag != null) {
            intidata();
        }
    }

    /**
     * 渲染页面
     */
    private void intidata() {
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        // Default zoom follows screen density: high density gives FAR, medium gives MEDIUM, and
        // any other density (for example 320 dpi) gives CLOSE.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(false);//是否可以执行js
        webView.getSettings().setBlockNetworkImage(false);//是否显示图片
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient() {

        });
        webView.getSettings().setSupportZoom(false);//设置支持缩放
        // LOAD_NO_CACHE makes each load go to the network, so a changed page is shown the next
        // time the screen opens.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        webView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        webView.setVerticalScrollBarEnabled(false);
        // Only SSL errors and page completion are overridden; all other navigation keeps the
        // default WebViewClient behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the page stays blank instead of showing
                // content from a connection that failed verification.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Called last so that webView is already found and configured when the callback calls
        // loadUrl on it.
        allQuestionApi();
    }

    /*
     * 获取应用配置并加载协议页面
     * */
    private void allQuestionApi() {
        // Sends the stored token from SpTool and a fixed version header; on failure only an error
        // message is shown and nothing is loaded.
        OkGo.<String>get("https://gateway.example/social/v3/system/config/details/app-config")
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .headers("version", "3.0.1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Each getJsonString result is parsed again by the next call, so the URL
                        // sits two objects deep, inside data.value.
                        String data = JsonUtils.INSTANCE.getJsonString(response.body(), "data");
                        String value = JsonUtils.INSTANCE.getJsonString(data, "value");

                        //register 注册协议  agreement 隐私政策  其他
                        if (ctTag.equals("register")) {
                            String registration_protocol = JsonUtils.INSTANCE.getJsonString(value, "registration-protocol");
                            webView.loadUrl(registration_protocol);
                        } else if (ctTag.equals("agreement")) {
                            String registration_protocol = JsonUtils.INSTANCE.getJsonString(value, "privacy-agreement");
                            webView.loadUrl(registration_protocol);
                        } else {
                            String registration_protocol = JsonUtils.INSTANCE.getJsonString(value, "privacy-agreement");
                            webView.loadUrl(registration_protocol);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showError(response.getException().getMessage());
                    }
                });
    }
}

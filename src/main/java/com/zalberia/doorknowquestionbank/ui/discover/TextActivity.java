/*
 * Shows one article in a WebView. start packs a title, read count, date and article key into
 * intent extras. On initialize the activity shows a loading dialog, reads those extras, sets up
 * the WebView, and requests the article from the server using the key. When the response arrives,
 * the title, date and read count from the server fill three text views, and initView runs again to
 * load the returned HTML. Each initView run also starts a thread that cancels the dialog one
 * second later.
 */
package com.zalberia.doorknowquestionbank.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.home.adapter.Contextwebbean;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class TextActivity extends BaseBackActivity {

    private WebView webView;
    private String title = "";
    private String readnum = "";
    private String crtdate = "";
    private String weburl = "";
    private LoadingDialog dialog;

    /**
     * These hold the values parsed from the server response, kept apart from the intent values
     * above. The screen's text views show these.
     */
    private String Title = "";
    private String reading = "";
    private String createtime = "";
    /**
     * Article HTML from the response. It stays null until getwebcontent succeeds, which is why
     * initView is run a second time from the callback.
     */
    private String webneirong;
    /**
     * Keys under which start writes the four extras and chushihua reads them back. Both must use
     * the same constants.
     */
    public static final String TITLE = "title";

    public static final String READNUM = "readnum";
    public static final String CRTDATE = "param_title";
    public static final String WEBURL = "WEBURL";

    @Override
    protected int initLayout() {

        return R.layout.discover_text_activity;
    }

    @Override
    protected String initTitle() {
        return "发现";
    }

    @Override
    protected void initialize() {
        this.chushihua();
    }

    /**
     * The dialog is shown first so it covers the whole load. The extras must be read before
     * getwebcontent because its URL is built from weburl.
     */
    private void chushihua() {
        dialog = new LoadingDialog(this);
        dialog.show();
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        readnum = intent.getStringExtra(READNUM);
        crtdate = intent.getStringExtra(CRTDATE);
        weburl = intent.getStringExtra(WEBURL);
        this.initView();
        this.getwebcontent();

    }
    /**
     * Accepts any Context and calls startActivity on it directly.
     */
    public static void start(Context activity, String param_title, String readnum, String crtdate, String weburl) {
        Intent intent = new Intent(activity, TextActivity.class);
        intent.putExtra(TITLE, param_title);
        intent.putExtra(READNUM, readnum);
        intent.putExtra(CRTDATE, crtdate);
        intent.putExtra(WEBURL, weburl);

        activity.startActivity(intent);
    }
    void close() {
        dialog.cancel();
    }

    /**
     * Runs twice: before the article arrives and again once webneirong is set. Each run reapplies
     * every setting, reloads the content and starts a new one-second timer.
     */
    private void initView() {
        webView = findViewById(R.id.web_text);
        webView.setVisibility(View.VISIBLE);


        // Default zoom follows screen density. High density (240 dpi) uses FAR, medium (160 dpi)
        // uses MEDIUM, and every other density uses CLOSE.
        int density = this.getResources().getDisplayMetrics().densityDpi;

        if (density == DisplayMetrics.DENSITY_HIGH) {

            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {

            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else {

            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        }
        webView.setVerticalScrollBarEnabled(false);
        //关闭js功能
        webView.getSettings().setJavaScriptEnabled(false);
        //设置图片加载方式
        webView.getSettings().setBlockNetworkImage(false);
        // 设置网页内容字符集，防止乱码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient(){});


        webView.getSettings().setSupportZoom(false);  /** 不支持缩放 */
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.getSettings().setDomStorageEnabled(false);
        // Mixed content mode exists only from API 21. Always-allow lets HTTP resources load inside
        // an HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // loadContent loads the raw HTML, and loadContentFill immediately replaces it with the
        // styled page, so the styled version is what appears.
        this.loadContent();
        this.loadContentFill();
        // The dialog is cancelled after a fixed one-second wait, whether or not the page has
        // finished loading.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialog.cancel();
        }).start();
    }

    private void loadContent() {

        Intent intent = getIntent();
        // The article HTML is loaded as-is with no base URL.
        webView.loadDataWithBaseURL(null, webneirong, "text/html", "utf-8", null);

    }

    private void loadContentFill() {
        // Wraps the article in a page that sets a 20px font on every element and caps images at
        // the view width. This keeps wide pictures from needing horizontal scrolling.
        String css = "<html><head><style>* {font-size:20px}{color:#212121;}img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end= "</body></html>";
        String contents =css + webneirong + end;
        webView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
    }




    private void getwebcontent() {
        // weburl is appended directly to the endpoint path. The stored token and a version header
        // are sent along.
        OkGo.<String>get("https://gateway.example/user/v1/app/get/newest/article/"+weburl)
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .headers("version", "3.0.1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //获取服务器返回的请求头
                        String token = response.headers().get("x-authorize-token");
                        // A fresh token in the response header is saved, and the request is
                        // repeated with it. The return skips parsing this response.
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.INSTANCE.saveToken(token);
                            getwebcontent();
                            return;
                        }

                        if (!verifyJson(response.body())) return;
                        // getGson parses the body into Contextwebbean. Its data object supplies
                        // content, title, read count and creation date.
                        Contextwebbean webbean = getGson().fromJson(response.body(), Contextwebbean.class);
                        webneirong = webbean.data.content;
                        Title = webbean.data.title;
                        reading = webbean.data.readNum;
                        createtime = webbean.data.crtDate;
                        // The three header views get the server values, not the values passed in
                        // through the intent.
                        TextView tv_Title = findViewById(R.id.biaoti);
                        TextView tv_createtime = findViewById(R.id.create_time);
                        TextView tv_reading = findViewById(R.id.renshu);
                        tv_Title.setText(Title);
                        tv_createtime.setText(createtime);
                        tv_reading.setText(reading);
                        toptext();
                        // Running initView again loads the now-available HTML and starts another
                        // one-second dialog timer.
                        initView();

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The failed request's exception message is shown through showError.
                        showError(response.getException().getMessage());
                    }
                });

    }
    private void toptext(){

    }
}

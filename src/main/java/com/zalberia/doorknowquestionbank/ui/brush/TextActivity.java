/*
 * Fetches an article by the ID passed in the "WEBURL" extra and shows its title, date and read
 * count in TextViews, with its HTML content in a WebView. A loading dialog is shown first, and
 * each initView run closes it from a background thread one second later. initView runs twice: once
 * at startup, before the article arrives, and again from the request callback after webneirong and
 * the text fields are set. Each run rebuilds the WebView settings and reloads the content.
 */
package com.zalberia.doorknowquestionbank.ui.brush;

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
import com.lzy.okgo.request.GetRequest;

public class TextActivity extends BaseBackActivity {
    public static void start(Context context, String param) {
        Intent starter = new Intent(context, TextActivity.class);
        starter.putExtra("WEBURL", param);
        context.startActivity(starter);
    }
    private LoadingDialog dialog;
    private WebView webView;
    public static final String WEBURL = "WEBURL";
    public static final String TITLE = "title";
    public static final String READNUM = "readnum";
    public static final String CRTDATE = "param_title";
    private String title = "";
    @Override
    protected void initialize() {
        chushihua();
    }
    private String readnum = "";
    private String crtdate = "";
    TextView biaoti,shijian,yuedu;
    private String weburl = "";
    private String Title = "";
    private String reading = "";
    private String createtime = "";

    private void chushihua() {
        // The dialog must exist before initView, because initView's timer thread cancels it.
        // weburl must be read before getwebcontent, because the request URL ends with it.
        dialog = new LoadingDialog(this);
        dialog.show();
        weburl = getIntent().getStringExtra("WEBURL");
        initView();
        getwebcontent();
    }
    void close(){
        // Runs on the timer thread started in initView, not on the thread that created the dialog.
        dialog.cancel();
    }

    @Override
    protected int initLayout() {
        return R.layout.discover_text_activity;
    }
    @Override
    protected String initTitle() {
        return "文章资讯";
    }
    private void initView() {
         webView = findViewById(R.id.web_text);
        webView.setVisibility(View.VISIBLE);

        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int densityDpi = mDisplayMetrics.densityDpi;
        // 按屏幕密度设置默认缩放
        if (densityDpi == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        //处理滑动条
        webView.setVerticalScrollBarEnabled(false);
        // Unlike the share page, JavaScript is off here. The article is rendered as static HTML
        // only.
        webView.getSettings().setJavaScriptEnabled(false);
        //加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置webChromeClient
        webView.setWebChromeClient(new WebChromeClient() {});
        webView.getSettings().setSupportZoom(false);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏系统的缩放控件
        webView.getSettings().setDisplayZoomControls(false);

        webView.setHorizontalScrollBarEnabled(false);//滚动条水平是否显示
        webView.setVerticalScrollBarEnabled(false); //滚动条竖直是否显示
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // The page stops whenever its certificate check fails.
            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, SslError error) {
                //证书有问题时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.getSettings().setDomStorageEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // loadContent loads the raw HTML, and loadContentFill then immediately loads the same
        // content wrapped with styles. The second load replaces the first.
        loadContent();
        loadContentFill();
        // Sleeps 1000 ms and then cancels the loading dialog. This does not wait for the page or
        // the request to finish.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                close();
            }
        }).start();
    }
    /**
     * 加载text
     */
    private void loadContent() {
        Intent intent = getIntent();

        webView.loadDataWithBaseURL(null, webneirong, "text/html","utf-8", null);
    }
    /**
     * 加载text
     */
    private void loadContentFill() {
        StringBuilder sb = new StringBuilder();
        // The style sets all text to 20px and caps images at the container width, keeping their
        // aspect ratio.
        sb.append("<html>")
                .append("<head>")
                .append("<style>")
                .append("* {font-size:20px}")
                .append("{color:#212121;}")
                .append("img{max-width: 100%; width:auto; height:auto;}")
                .append("</style>")
                .append("</head>")
                .append("<body>")
                .append(webneirong)
                .append("</body>")
                .append("</html>");
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html","utf-8", null);
    }
    private String webneirong;
    private void getwebcontent() {
        // The article ID taken from the extra is appended to the path.
        GetRequest<String> request = OkGo.get("https://api.example/user/v1/app/get/newest/article/" + weburl);
        request.headers("x-authorize-token", SpTool.INSTANCE.getToken());
        request.headers("version", "3.0.1");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String tokens = response.headers().get("x-authorize-token");
                // A refreshed token in the response headers is saved, and the request is repeated
                // with it. This mirrors the share report request.
                if (!TextUtils.isEmpty(tokens)) {
                    SpTool.INSTANCE.saveToken(tokens);
                    getwebcontent();
                    return;
                }
                if (!verifyJson(response.body())) return;
                // After the JSON passes verifyJson, its data part fills the content, title, read
                // count and date. The TextViews are looked up and set, and initView runs again to
                // load the received content.
                Contextwebbean contextwebbean = getGson().fromJson(response.body(), Contextwebbean.class);
                webneirong = contextwebbean.data.content;
                Title = contextwebbean.data.title;
                reading = contextwebbean.data.readNum;
                createtime = contextwebbean.data.crtDate;
                biaoti = findViewById(R.id.biaoti);
                shijian = findViewById(R.id.create_time);
                yuedu = findViewById(R.id.renshu);
                biaoti.setText(Title);
                shijian.setText(createtime);
                yuedu.setText(reading);
                initView();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure shows the exception message. The loading dialog is still closed by the
                // timer thread.
                showError(response.getException().getMessage());
            }
        });
    }

    private void toptext() {}

}

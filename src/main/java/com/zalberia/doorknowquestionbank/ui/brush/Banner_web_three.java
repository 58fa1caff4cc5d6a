package com.zalberia.doorknowquestionbank.ui.brush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.tool.share;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class
Banner_web_three extends BaseBackActivity {
    public static void start(Context context, String param) {
        Intent starter = new Intent(context, Banner_web_three.class);
        starter.putExtra("WEBURL", param);
        context.startActivity(starter);
    }

    private String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api = null;

    @Override
    protected void initialize() {
        // The IWXAPI must exist before load runs, because the WebViewClient calls regToWx, which
        // dereferences api, when a share URL arrives.
        api = WXAPIFactory.createWXAPI(this, appId, false);
        load();
    }

    private void regToWx(){
        api.registerApp(appId);
    }
    @Override
    protected int initLayout() {
        return R.layout.layout_three_banner;
    }

    @Override
    protected String initTitle() {
        return "刷题中心";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to "no" before the dialog opens, so a later resume without a new share
        // does not show the dialog again.
        String data2 = String.valueOf(ToolData.getInstance()
                .get(Banner_web_three.this, "share_lable", "no"));
        if ("yes".equals(data2)) {
            ToolData.getInstance().put(Banner_web_three.this, "share_lable", "no");
            online();
        }
    }

    private void online() {
        // The window is dimmed to alpha 0.7 while the dialog is up. Both buttons restore alpha 1.
        // "返回" only closes the dialog, while "确认" also finishes this activity and opens
        // MainActivity with argument 2.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;//0.0-1.0
        getWindow().setAttributes(lp);
        final Off_Online offonline = new Off_Online(Banner_web_three.this, R.style.MyDialog);
        offonline.setTitle("分享成功");
        offonline.setMessage("恭喜您！分享成功，赶快去体验吧");
        //设置按钮的点击事件
        offonline.setYesOnclickListener("返回", () -> {
            offonline.dismiss();
            lp.alpha = 1f;//0.0-1.0
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        });
        offonline.setNoOnclickListener("确认", () -> {
            offonline.dismiss();
            finish();
            MainActivity.Companion.start(Banner_web_three.this,2);

            lp.alpha = 1f;//0.0-1.0
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        });
        offonline.show();
    }

    private String share_url = "";

    /**
     * JSObject is registered below under the name "test", so page scripts can call test.conscle.
     * The method only logs and ignores its argument.
     */
    class JSObject  {
        @JavascriptInterface
        public void conscle(String s) {

            Log.e("mes_js", "被调用");
        }
    }

    private void load() {
        WebView mineWeb = findViewById(R.id.banner_web);

        mineWeb.setVisibility(View.VISIBLE);
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int densityDpi = mDisplayMetrics.densityDpi;
        // 按屏幕密度设置默认缩放
        if (densityDpi == 240) {
            mineWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            mineWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            mineWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        //处理滑动条
        mineWeb.setVerticalScrollBarEnabled(false);
        mineWeb.getSettings().setJavaScriptEnabled(true);
        //加载网络图片
        mineWeb.getSettings().setBlockNetworkImage(false);
        mineWeb.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置webChromeClient
        mineWeb.setWebChromeClient(new WebChromeClient() {});
        mineWeb.getSettings().setSupportZoom(false);
        //不使用缓存
        mineWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mineWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mineWeb.getSettings().setBuiltInZoomControls(true);
        // 隐藏系统的缩放控件
        mineWeb.getSettings().setDisplayZoomControls(false);

        mineWeb.setHorizontalScrollBarEnabled(false);//滚动条水平是否显示
        mineWeb.setVerticalScrollBarEnabled(false); //滚动条竖直是否显示
        mineWeb.addJavascriptInterface(new JSObject(), "test");
        //设置WebViewClient
        mineWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL with scheme "js" returns true and is never loaded, whether or not its
                // authority is "share". Other schemes go to the default handling.
                Uri uri = Uri.parse(url);
                //如果是js
                if (uri.getScheme().equals("js")) {
                    //js 请求分享
                    if (uri.getAuthority().equals("share")) {
                        share_url = url;
                        regToWx();
                        //按参数出现的顺序以 "0"、"1"… 为键保存参数值
                        Map<String, String> params = new HashMap<String, String>();
                        int i = 0;
                        for (String param : uri.getQueryParameterNames()) {
                            String value = uri.getQueryParameter(param);
                            params.put(String.valueOf(i), value);
                            i++;
                        }
                        try {
                            // The first query value must be a JSON array whose element 0 is itself
                            // a JSON object string with a "title" key and whose element 1 holds a
                            // "detail" key. The second query value is used as the icon as-is.
                            JSONArray n = new JSONArray(params.get("0"));
                            String get_title = new JSONObject(n.getString(0)).getString("title");
                            String get_content = new JSONObject(n.getString(1)).getString("detail");
                            String get_icon = params.get("1");
                            shar(get_title, get_content, get_icon);
                        } catch (JSONException e) {
                            // When parsing fails, shar is never called, so no share happens and
                            // the resume flag stays unchanged.
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mineWeb.getSettings().setDomStorageEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mineWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mineWeb.loadUrl(getIntent().getStringExtra("WEBURL"));
    }

    void shar(String title, String content, String icon) {
        // The steps run in this order: start the share, report it to the server, then set the flag
        // that onResume checks.
        new share().initshare(this, icon, title, content);
        rankApi();

        ToolData.getInstance().put(this, "share_lable", "yes");
    }
    private String buildTransaction(final String type) {
        // Appending the current millisecond time to type gives a tag such as
        // "webpage1700000000000".
        return type + System.currentTimeMillis();
    }
    /**
     * Sends the share report as a GET request with the stored token.
     */
    private void rankApi() {
        GetRequest<String> ranks = OkGo.get("https://api.example/user/v1/activity/share/2");
        ranks.headers("x-authorize-token", SpTool.INSTANCE.getToken());
        ranks.headers("version", "3.0.1");
        ranks.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // When the response carries a new token, it is saved and the same request is sent
                // again with it. Apart from the verifyJson check, the response body is not used.
                String tokens = response.headers().get("x-authorize-token");
                if (!TextUtils.isEmpty(tokens)) {
                    SpTool.INSTANCE.saveToken(tokens);
                    rankApi();
                    return;
                }
                if (!verifyJson(response.body())) return;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Any failed request shows the exception message.
                showError(response.getException().getMessage());
            }
        });
    }
}

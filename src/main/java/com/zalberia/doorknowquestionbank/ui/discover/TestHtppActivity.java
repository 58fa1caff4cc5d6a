/*
 * Activity on BaseBackActivity that shows the mine_info_activity layout with an empty title and
 * does nothing in initialize. Its private testApi method posts a JSON body with phone and password
 * fields to a column-selection endpoint. The request carries the stored token and a version
 * header. If a response brings a new token header, the token is saved and the request is sent
 * again. Otherwise the body goes to verifyJson.
 */
package com.zalberia.doorknowquestionbank.ui.discover;

import android.text.TextUtils;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TestHtppActivity extends BaseBackActivity{
    @Override
    protected int initLayout() {
        return R.layout.mine_info_activity;
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected void initialize() {
    }
    private void testApi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", "2222222");
            jsonObject.put("phone", "2222");

            // The token comes from SpTool at call time, so a retry after a save sends the new
            // value.
            OkGo.<String>post("https://gateway.example/question/v1/make/question/index/select/column/")
                    .headers("x-authorize-token",SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            //获取服务器返回的请求头
                            String token = response.headers().get("x-authorize-token");
                            // A non-empty token header means the server issued a fresh token. It
                            // is stored and the whole request repeated, and the return skips body
                            // handling for this response.
                            if (!TextUtils.isEmpty(token)) {
                                SpTool.INSTANCE.saveToken(token);
                                testApi();
                                return;
                            }

                            // verifyJson decides whether the body is acceptable. Nothing further
                            // is done with an accepted body here.
                            if (!verifyJson(response.body())) return;
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The failed request's exception message is handed to showError for
                            // display.
                            showError(response.getException().getMessage());
                        }
                    });
        } catch (JSONException e) {
            // A failure while building the JSON body is only logged, and no request is sent
            // because execute comes after the puts.
            e.printStackTrace();
        }

    }
}

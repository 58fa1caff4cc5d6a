/*
 * Gives activities shared GET, form POST, JSON POST and PUT helpers on top of OkHttpUtils, each
 * tagged with an integer request code. Every overload family funnels into one version per verb.
 * That version can show a loading dialog, sends the request, and hands the reply to
 * handlerRespSuccess or the error to handlerRespFailed, along with the same request code.
 * Subclasses override the success hooks and use the code to tell replies apart, since one screen
 * may have several requests in flight. A destroyed flag set in onDestroy makes the base hooks
 * return early, so late replies no longer touch the dialog or show toasts.
 */
package com.zalberia.doorknowquestionbank.base.old;

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.tool.NetworkUtils;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils;
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;

import java.util.Map;

import okhttp3.Call;

public abstract class BaseBackActivity extends AbstractBackActivity {
    protected LoadingDialog mLoadingDialog;
    /**
     * Starts false and becomes true once onDestroy runs; each base response hook checks it first
     * and drops the reply when it is set.
     */
    private Boolean IsDestory = false;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Chooses the toast text by connectivity: with no network the localized no-connection string
     * is shown and message is ignored; otherwise message is shown after a fixed prefix.
     */
    protected void showError(String message) {
        if (!NetworkUtils.isConnected(this)) {
            ToastTool.Companion.show(getResources().getString(R.string.no_network_connection_yet));
        } else {
            ToastTool.Companion.show("error message: " + message);
        }
    }


    /**
     * Delegates with isShowLoading false, so no dialog appears and str_message never reaches
     * showLoadingDialog.
     */
    protected void get(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode) {
        get(httpQuestUrl, params, str_message, reqcode, false);
    }

    /**
     * The dialog is shown before the request is sent so it covers the whole wait; reqcode and
     * isShowLoading are captured by the callback and handed back unchanged, e.g. a request sent
     * with code 3 arrives at handlerRespSuccess(3, result).
     */
    protected void get(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).get(httpQuestUrl, params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }

    /**
     * Same as the four-argument GET, but mclickCallback travels through to the three-argument
     * success hook; the failure path does not receive it.
     */
    public void get(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, clickCallback mclickCallback) {
        get(httpQuestUrl, params, str_message, reqcode, false, mclickCallback);
    }

    /**
     * Only the success branch differs from the plain GET: it calls the handlerRespSuccess overload
     * that carries mclickCallback.
     */
    protected void get(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, boolean isShowLoading, clickCallback mclickCallback) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).get(httpQuestUrl, params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result, mclickCallback);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }


    /**
     * The form POST overloads mirror the GET ones step for step; only the OkHttpUtils method
     * called differs.
     */
    protected void post(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode) {
        post(httpQuestUrl, params, str_message, reqcode, false);
    }

    protected void post(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).post(httpQuestUrl, params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }


    protected void post(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, clickCallback mclickCallback) {
        post(httpQuestUrl, params, str_message, reqcode, false, mclickCallback);
    }

    protected void post(String httpQuestUrl, Map<String, String> params, String str_message, int reqcode, boolean isShowLoading, clickCallback mclickCallback) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).post(httpQuestUrl, params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result, mclickCallback);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }


    /**
     * Unlike post, the payload is a ready-made body string passed as methodBody rather than a
     * parameter map.
     */
    protected void postJson(String httpQuestUrl, String methodBody, String str_message, int reqcode) {
        postJson(httpQuestUrl, methodBody, str_message, reqcode, false);

    }


    protected void postJson(String httpQuestUrl, String methodBody, String str_message, int reqcode, boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).postJson(httpQuestUrl, methodBody, new StringCallback() {
            @Override
            public void onSuccess(String result) {

                handlerRespSuccess(reqcode, result);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }


    public void postJson(String httpQuestUrl, String methodBody, String str_message, int reqcode, clickCallback mclickCallback) {
        postJson(httpQuestUrl, methodBody, str_message, reqcode, false, mclickCallback);
    }
    protected void postJson(String httpQuestUrl, String methodBody, String str_message, int reqcode, boolean isShowLoading, clickCallback mclickCallback) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).postJson(httpQuestUrl, methodBody, new StringCallback() {
            @Override
            public void onSuccess(String result) {

                handlerRespSuccess(reqcode, result, mclickCallback);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }



    /**
     * Only this PUT overload logs the URL, body and request code before sending; the other PUT
     * overloads go straight to the request.
     */
    protected void put(String httpQuestUrl, String methodBody, String str_message, int reqcode) {

        String log="-----------------httpQuestUrl:"+httpQuestUrl+"\n"+"参数列表："+methodBody+"\n"+"请求code:"+reqcode+"\n"+"-------------------------------end";
        LogUtils.INSTANCE.e(log);

        put(httpQuestUrl, methodBody, str_message, reqcode, false);

    }
    protected void put(String httpQuestUrl, String methodBody, String str_message, int reqcode, boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).put(httpQuestUrl, methodBody, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }

    protected void put(String httpQuestUrl, String methodBody, String str_message, int reqcode, clickCallback mclickCallback) {
        put(httpQuestUrl, methodBody, str_message, reqcode, false, mclickCallback);
    }

    protected void put(String httpQuestUrl, String methodBody, String str_message, int reqcode, boolean isShowLoading, clickCallback mclickCallback) {
        if (isShowLoading) {
            showLoadingDialog(str_message);
        }
        OkHttpUtils.getInstance(this).put(httpQuestUrl, methodBody, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                handlerRespSuccess(reqcode, result, mclickCallback);
            }

            @Override
            public void onError(Call call, Exception e) {
                handlerRespFailed(reqcode, call, e, isShowLoading);
            }
        });
    }

    /**
     * The base success hook only closes the dialog; a subclass override that skips the super call
     * leaves the dialog open and bypasses the destroyed check.
     */
    protected void handlerRespSuccess(int reqCode, String result) {
        if (IsDestory) {
            return;
        }
        dismissLoadingDialog();
    }

    /**
     * Same behavior as the two-argument hook; mclickCallback is available to overrides but not
     * used here.
     */
    protected void handlerRespSuccess(int reqCode, String result, clickCallback mclickCallback) {
        if (IsDestory) {
            return;
        }
        dismissLoadingDialog();
    }

    /**
     * Sets the flag after the superclass teardown, so any callback that arrives later is ignored
     * by the base hooks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IsDestory = true;

    }

    /**
     * Closes the dialog whatever isShowLoading was, which is harmless when none was created, then
     * toasts the exception's message.
     */
    protected void handlerRespFailed(int reqCode, Call call, Exception e, boolean isShowLoading) {
        if (IsDestory) {
            return;
        }
        dismissLoadingDialog();

        ToastTool.Companion.show(e.getMessage());


    }

    /**
     * 显示对话框
     */
    public void showLoadingDialog(String message) {

        // The dialog is created on first use and reused for later requests, so repeated calls show
        // the same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // Any exception thrown by show is caught and ignored, so a failed display never stops the
        // request that follows.
        try {
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created; any exception thrown by dismiss is
        // swallowed as well.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }


}

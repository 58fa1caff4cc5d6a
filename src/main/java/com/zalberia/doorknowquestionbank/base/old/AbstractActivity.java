/*
 * Base for the app's activities: onCreate fixes the order in which a subclass is set up, and
 * onDestroy undoes what that setup registered. Subclasses supply a layout id, a title, view setup
 * and data setup. The layout and title are applied first, then EventBus registration if requested,
 * then initView runs before init so that data code can use the views. RxJava subscriptions added
 * through addDisposable are all disposed on destroy, and the loading dialog, Gson and title view
 * are each created on first use. verifyJson reads the server's code field and sends one code to
 * loginOut, which wipes the stored user data and reopens the main screen.
 */
package com.zalberia.doorknowquestionbank.base.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Activity
 */
public abstract class AbstractActivity extends AutoLayoutActivity {
    /**
     * Looked up from R.id.tv_title on first use and cached, so it can only be found after
     * setContentView has run.
     */
    private TextView tvTitle;
    // 声明一个CompositeDisposable，用于管理订阅对象
    private CompositeDisposable mCompositeDisposable;
    // Snackbar
    private Snackbar mSnackbar;
    // 加载对话框
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null layout id skips setContentView entirely and leaves the content view to the
        // subclass.
        if (initLayout() != null) setContentView(initLayout());

        StatusBarUtil.setLightMode(this);
        // A null or empty title leaves whatever text the layout's title view already has.
        if (!TextUtils.isEmpty(initTitle())) setTitleText(initTitle());
        // 判断是否使用事件总线
        if (isUseEventBus()) {
            // This registration is paired with the unregister in onDestroy, which checks the same
            // flag, so isUseEventBus must return the same value both times.
            EventBus.getDefault().register(this);
        }
        // 初始化FeedBack
        initFeedBack();
        // 初始化控件
        initView();
        // 初始化数据
        init();
    }

    // 初始化布局
    protected abstract Integer initLayout();

    //标题
    protected abstract String initTitle();

    // 初始化控件
    protected abstract void initView();

    // 初始化数据
    protected abstract void init();

    protected TextView getTitleView() {
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_title);
        }
        return tvTitle;
    }

    protected void setTitleText(String s) {
        if (!TextUtils.isEmpty(s)) {
            getTitleView().setText(s);
        }
    }

    // 是否使用事件总线
    protected boolean isUseEventBus() {
        return false;
    }

    // 添加一个订阅对象
    protected void addDisposable(Disposable disposable) {
        // Created on demand, so activities that never subscribe allocate no composite.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    // 取消所有的订阅
    private void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // Disposing cancels every subscription added so far; setting the field to null lets a
            // later addDisposable start a new composite.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        // 判断是否使用了事件总线，是就注销注册
        if (isUseEventBus()) {
            // Unregistering before super.onDestroy stops events from reaching an activity that is
            // being destroyed.
            EventBus.getDefault().unregister(this);
        }
        dispose();
        super.onDestroy();
    }

    /**
     * 加载弹出框
     */
    public void showLoading() {
        // One dialog per activity is created and reused; the isShowing check keeps repeated calls
        // from showing it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏Loading弹出框
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示SnackBar
     */
    public void showSnackBar(View v, CharSequence c) {
        //新建一个Toast对象
        Toast toast = Toast.makeText(this,c,Toast.LENGTH_SHORT);
//显示这个Toast对象
        toast.show();
    }

    /**
     * 默认的跳转
     */
    public void openActivity(Class<?> c) {
        Intent intent = new Intent(this, c);
        openActivity(intent);
    }

    /**
     * 指定跳转
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 关闭Activity
     */
    public void closeActivity() {
        finish();
    }

    private Gson gson;

    protected Gson useGson() {
        // One Gson per activity, created on the first call.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    /**
     * Resets each stored profile field to an empty or false value and marks the user as logged
     * out, then starts MainActivity with 1 as its second argument.
     */
    protected void loginOut() {
        SpTool.INSTANCE.saveHeadPortrait("");
        SpTool.INSTANCE.saveNickname("");
        SpTool.INSTANCE.saveSex(0);
        SpTool.INSTANCE.saveStudentId("");
        SpTool.INSTANCE.saveToken("");
        SpTool.INSTANCE.saveLoginStatus(false);
        SpTool.INSTANCE.saveMobile("");
        SpTool.INSTANCE.saveCategoryId("");
        SpTool.INSTANCE.saveUserId("");
        SpTool.INSTANCE.saveDefaultCategoryStatus(false);
        unbindAccountPush();
        MainActivity.Companion.start(this,1);
    }

    /**
     * Returns true only when code is 1. Code 4007 calls loginOut, any other code shows the message
     * field as a toast, and text that can't be parsed, or lacks code or message, shows a
     * format-error toast; each of these returns false. For example {"code":2} with no message
     * throws at getString and ends in the format-error toast.
     */
    protected boolean verifyJson(String result){
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (1 == code){
                return true;
            }else if (4007 == code){
                loginOut();
            }else {
                ToastTool.Companion.show(object.getString("message"));
            }
        } catch (JSONException e) {
            ToastTool.Companion.show("数据格式错误");
        }
        return false;
    }

    private void unbindAccountPush() {
    }

    private void initFeedBack() {
    }
}

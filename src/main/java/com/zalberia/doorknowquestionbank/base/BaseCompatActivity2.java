/*
 * Serves as a base activity that adds a left-edge swipe-back gesture, a permission check, a JSON
 * result check, EventBus and RxJava cleanup, and wrappers for GET, POST, PUT, DELETE and
 * file-upload requests. Each request wrapper first closes any showing loading dialog and creates a
 * new one in dialog_book. It then records the request tag in OkGoTag and passes the call to
 * OkGoUtils. Its callback shows the dialog on start when asked, hands the body to
 * handlerRespSuccess with the caller's requestCode, and on a refresh signal calls GetTokent with a
 * callback that sends the same request again. onCreate registers with EventBus when usedEventBus
 * returns true, and onDestroy undoes that, disposes the RxJava container, recycles the velocity
 * tracker and cancels every recorded tag.
 */
package com.zalberia.doorknowquestionbank.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.utils.VcPlayerLog;
import com.zalberia.doorknowquestionbank.tool.easypermissions.EasyPermissions;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoUtils;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RefreshCallback;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.RequestCallback;
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCompatActivity2 extends AppCompatActivity {

    /**
     * 释放Disposable资源
     */
    private CompositeDisposable mCompositeDisposable;
    Context context = this;
    private String permissionContent;
    /**
     * When true, dispatchTouchEvent skips all gesture tracking and only forwards events to super.
     */
    public boolean disableSlidingBack;

    /**
     * Refers only to the dialog of the latest request; each wrapper cancels the current one before
     * replacing it, so an older dialog is not left on screen.
     */
    public LoadingDialog dialog_book;//加载中....

    private VelocityTracker mVelocityTracker;
    /**
     * A copy made with MotionEvent.obtain and owned by this activity, so the previous copy is
     * recycled before a new down replaces it; the up handler reads its x to measure the swipe
     * distance.
     */
    private MotionEvent mActionDownEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //从屏幕左边缘快速右滑时触发返回

        if (disableSlidingBack) {
            return super.dispatchTouchEvent(event);
        }

        // Created lazily on the first event and reused for the life of the activity; onDestroy
        // recycles it.
        if (mVelocityTracker == null) {// If we do not have velocity tracker
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including downs and moves, is fed in, so the velocity computed at the up
        // reflects the whole gesture.
        mVelocityTracker.addMovement(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mActionDownEvent != null) {
                mActionDownEvent.recycle();
            }
            mActionDownEvent = MotionEvent.obtain(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

            // Velocity is read for the pointer at index 0 only, so a multi-finger gesture is
            // judged by its first finger.
            int pointerId = event.getPointerId(0);
            //活动时间中的最大速度。
            int maximumVelocity = ViewConfiguration.get(this)
                    .getScaledMaximumFlingVelocity();
            //活动时间中的最小速度。
            int minimumVelocity = ViewConfiguration.get(this)
                    .getScaledMinimumFlingVelocity();
            //初始化速度跟踪器的单位。以像素/1000ms为单位。
            mVelocityTracker.computeCurrentVelocity(1000, maximumVelocity);
            //获取屏幕上x的速度。
            float velocityX = mVelocityTracker.getXVelocity(pointerId);

            float xCur = event.getX();
            // Back fires only when the down was within 50 px of the left edge, the finger ended at
            // least 300 px further right, and the horizontal speed reached the system minimum
            // fling speed. Example: a down at x=30 and an up at x=360 gives 330 ≥ 300 and
            // qualifies if fast enough; a down at x=60 never qualifies.
            if (mActionDownEvent.getX() <= 50) {
                if (xCur - mActionDownEvent.getX() >= 300) {
                    // The speed is compared as an absolute value; the rightward direction is
                    // enforced by the distance check above.
                    if (Math.abs(velocityX) >= minimumVelocity) {//如果滑动速度足够
                        onBackPressed();
                    }
                }
            }
        }
        // Events always reach super, so the up event is still delivered to views even after a back
        // was triggered.
        return super.dispatchTouchEvent(event);

    }

    protected boolean isStrangePhone() {
        boolean isStrange = false;
        // Matching ignores case; two entries also require a matching manufacturer, and the result
        // is logged on every call.
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))
        ) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);

        return isStrange;
    }

    /**
     * Stores the rationale text and returns true only if every permission in perms is already
     * granted; otherwise it asks for them under request code what and returns false, so callers
     * should continue only on true.
     */
    public boolean PermissionsTask(String permissionContent, int what, String... perms) {
        this.permissionContent = permissionContent;
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, permissionContent,
                    what, perms);
            return false;
        }
        return true;
    }

    //校验JSON
    protected boolean verifyJson(String respJson) {
        try {
            // A body that is not JSON, or one that lacks code (or message on the logging branch),
            // throws JSONException, shows a toast and yields false.
            JSONObject object = new JSONObject(respJson);

            // Only code 1 yields true. Example: {"code":4007} calls loginOut and returns false,
            // and {"code":2,"message":"x"} logs x and returns false.
            if (1 == object.getInt("code")) {
                return true;
            } else if (4007 == object.getInt("code")) {
                // loginOut is empty here, so this branch has an effect only in subclasses that
                // override it.
                loginOut();
            } else {
                Log.d("NETWORK_ERROR", "verifyJson: " + object.getString("message"));
            }

        } catch (JSONException e) {
            Toast.makeText(this, "数据格式错误", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    //退出登录，由子类实现
    protected void loginOut() {
    }

    //注销EventBus
    private void unregisterEventBus() {
        if (usedEventBus()) {
            //解绑EventBus
            EventBus.getDefault().unregister(this);
        }
    }

    //注销RxJava
    private void unregisterDisposable() {
        // The container is disposed, cleared and set to null, so a second call does nothing.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    //子类需复写，若使用EventBus返回true
    protected boolean usedEventBus() {
        // onCreate and unregisterEventBus both call this, so an override must return the same
        // value each time or register and unregister will not pair up.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field already refers to this activity; it is assigned again here.
        context = this;
        //绑定EventBus
        if (usedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    //按钮重复点击处理
    public void FastOnclick(View view) {//防止重复点击
        // The view stays unclickable for 1500 ms, after which a separate thread re-enables it; if
        // that thread is interrupted the view stays disabled.
        view.setClickable(false);
        new Thread(() -> {
            //防止重复提交
            try {
                Thread.sleep(1500);
                view.setClickable(true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        unregisterDisposable();
        // The tracker is recycled but not set to null; nothing uses it after destroy.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }

        // Cancels each tag recorded by the wrappers so pending requests started by this activity
        // are dropped. The list is never deduplicated, so a tag added twice is cancelled twice,
        // and any exception stops the loop silently.
        ArrayList<Object> OkGoTag = this.OkGoTag;
        try {
            for (int i = 0; i < OkGoTag.size(); ++i) {
                OkGo.getInstance().cancelTag(OkGoTag.get(i));
                Log.d("Cancle", "已取消\n" + OkGoTag.get(i) + "\n" + "网络请求");
            }
        } catch (Exception e) {
            //异常
        }
    }

    /**
     * Default only closes the loading dialog; subclasses override it to parse respJson and use
     * requestCode to tell which request answered.
     */
    protected void handlerRespSuccess(int requestCode, String respJson) {
        CancleDialog();

    }

    /**
     * Default only closes the loading dialog; subclasses override it for failure handling.
     */
    protected void handlerRespFail(int requestCode, String respJson) {
        CancleDialog();

    }

    private Lock lock = new ReentrantLock();

    //封装Get请求
    ArrayList<Object> OkGoTag = new ArrayList<>();

    /**
     * The tag is appended on every call, including each resend after a token refresh, so OkGoTag
     * grows with every request until destroy.
     */
    public void GET(Context context, int requestCode, String url, Object OkGoTag, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);
        OkGoUtils.INSTANCE.get(context, url, OkGoTag, new RequestCallback() {
            @Override
            public void onStart() {
                // isdialog is a Boolean that is unboxed here, so a null value throws instead of
                // counting as false.
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                // The resend calls GET again with the same arguments, which creates a new dialog
                // and records the tag again. The default GetTokent is empty, so no resend happens
                // unless a subclass overrides it and invokes the callback.
                GetTokent(context, () ->
                        GET(context, requestCode, url, OkGoTag, isdialog));

            }

            @Override
            public void onError(Response<String> response) {
                // The error dialog is shown before the loading dialog closes; handlerRespFail is
                // not called from this path.
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                // Closing again here is harmless because CancleDialog does nothing when the dialog
                // is not showing, and it ensures the dialog closes whatever the outcome.
                CancleDialog();
            }
        });
    }

    /**
     * Works like GET but passes params to getParame; the same map is reused when the request is
     * resent after a refresh.
     */
    public void GETParams(Context context, int requestCode, String url, Object OkGoTag, Map<String, String> params, Boolean isdialog) {
        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);
        OkGoUtils.INSTANCE.getParame(context, url, OkGoTag, params, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        GETParams(context, requestCode, url, OkGoTag, params, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }


    //上传多个文件
    public void fileonemorepost(Context context, int requestCode, String url, List<File> files, Object OkGoTag, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);
        // The same File list is passed again on a resend, so the files must still exist when the
        // retry runs.
        OkGoUtils.INSTANCE.filepost(context, url, files, OkGoTag, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        fileonemorepost(context, requestCode, url, files, OkGoTag, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });

    }

    //封装POST请求
    public void POST(Context context, int requestCode, String url, JSONObject upjson, Object OkGoTag, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);

        // upjson is the request body and is reused unchanged if the request is resent after a
        // token refresh.
        OkGoUtils.INSTANCE.post(context, url, OkGoTag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        POST(context, requestCode, url, upjson, OkGoTag, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    //封装PUT请求 修改
    public void PUT(Context context, int requestCode, String url, JSONObject upjson, Object OkGoTag, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);

        // Same flow as POST, sent through put; upjson is reused on a resend.
        OkGoUtils.INSTANCE.put(context, url, OkGoTag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        PUT(context, requestCode, url, upjson, OkGoTag, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    //封装DELETE请求
    public void DELETE(Context context, int requestCode, String url, JSONObject upjson, Object OkGoTag, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);

        // upjson is sent as the body, and carried over when the request is resent after a token
        // refresh.
        OkGoUtils.INSTANCE.delete(context, url, OkGoTag, upjson, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        DELETE(context, requestCode, url, upjson, OkGoTag, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }

    //封装POST请求 token
    public void POST_Token(Context context, int requestCode, String url, JSONObject upjson, Object OkGoTag, Boolean IsAddHeader, Boolean isdialog) {

        CancleDialog();
        dialog_book = new LoadingDialog(context);
        this.OkGoTag.add(OkGoTag);

        // IsAddHeader is passed to LoginPost and carried into the resend, so the retried request
        // uses the same header choice.
        OkGoUtils.INSTANCE.LoginPost(context, url, OkGoTag, upjson, IsAddHeader, new RequestCallback() {
            @Override
            public void onStart() {
                if (isdialog)
                    ShowDialog();
            }

            @Override
            public void onSuccess(Response<String> response) throws JSONException {
                CancleDialog();
                handlerRespSuccess(requestCode, response.body());
            }

            @Override
            public void onRefreshSuccess() throws JSONException {
                CancleDialog();
                GetTokent(context, new RefreshCallback() {
                    @Override
                    public void onRefreshSuccess() {
                        POST_Token(context, requestCode, url, upjson, OkGoTag, IsAddHeader, isdialog);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                OkGoExpandUtils.Companion.ShowErrorDialog(context, response);
                CancleDialog();
            }

            @Override
            public void onFinish() {
                CancleDialog();
            }
        });
    }


    //刷新Token，由子类实现
    public void GetTokent(Context context, RefreshCallback callback) {

    }


    /**
     * Shows the dialog only if one exists and is not already showing; an exception from show is
     * swallowed, so the request still runs without a visible dialog.
     */
    private void ShowDialog() {

        if (dialog_book != null) {
            if (!dialog_book.isShowing()) {
                try {
                    dialog_book.show();
                } catch (Exception e) {
                    //异常
                }
            }
        }
    }

    /**
     * Cancels only a dialog that is showing; the reference is kept, and the next request replaces
     * it.
     */
    private void CancleDialog() {

        if (dialog_book != null) {
            if (dialog_book.isShowing()) {
                try {
                    dialog_book.cancel();
                } catch (Exception e) {
                    //异常
                }
            }
        }
    }
}

/*
 * Shows a centred, full-width dialog that fetches a contact code and a QR image for the current
 * exam, and lets the user copy that code and open an external chat app. onCreate inflates the
 * layout, wires the buttons and starts addTeacherWXApi. That request's success handler fills
 * mWXCode and the QR image and calls show(), or shows a toast when the server returns no data. The
 * add button goes on only when copyWxCode finds a code; jumpWeChat then dismisses the dialog and
 * launches the app later. buriedPoint reports user steps, tagging each log entry with mWXCode.
 * getQrCodeById reloads the same fields for another id and toggles a separate ZoomImageView.
 */
package com.zalberia.doorknowquestionbank.ui.constantview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.bean.home.AddTeacherWxBean;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTeacherDialog extends Dialog {

    /**
     * Log tag used only when buriedPoint logs its response.
     */
    private String TAG = "hello moto";
    private Context mContext;
    private DialogHelper dialogHelper;
    private ZoomImageView zoomImageView;


    private ImageView QR_Code, mDialogBg;
    /**
     * mWXCode and mQrPosition are filled by the network callbacks, and Url is the background image
     * passed to setBackGround.
     */
    private String mWXCode, mQrPosition, Url;
    private TextView not_show;

    /**
     * Callback for the "do not show" action; when it is null, onCreate hides that action's view.
     */
    public interface DialogHelper{
        void nonShow();
    }
    /**
     * Must be called before getQrCodeById gets a response, because that callback sets this view's
     * visibility with no null check.
     */
    public void setZoomImageView(ZoomImageView zoomImageView){
        this.zoomImageView = zoomImageView;
    }

    /**
     * Url is read only in onCreate, so it must be set before the dialog is first created to change
     * the background.
     */
    public void setBackGround(String Url){
        this.Url = Url;
    }

    public AddTeacherDialog(Context context, DialogHelper dialogHelper) {
        super(context, R.style.KouDaQiangDialog);
        this.mContext = context;
        this.dialogHelper = dialogHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.add_teacher_wx, null));
        WindowManager m = getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();//获取对话框当前的参数值
        // Stretch the window to the display's full width and let the height follow the content.
        p.width = m.getDefaultDisplay().getWidth();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);

        mDialogBg = findViewById(R.id.advert_dialog_bg);
        QR_Code = findViewById(R.id.qr_icon);
        ImageView addBtn = findViewById(R.id.add_btn);
        ImageView close = findViewById(R.id.iv_close);
        not_show = findViewById(R.id.non_show);

        // With the view hidden when there is no helper, the listener below that calls
        // dialogHelper.nonShow() can only fire when a helper is present.
        if (dialogHelper == null){
            not_show.setVisibility(View.GONE);
        } else {
            not_show.setVisibility(View.VISIBLE);
        }

        // Copying and jumping go on only once a code has loaded; before the request returns, or
        // after an empty response, a tap only writes to the clipboard.
        addBtn.setOnClickListener(v -> {
            if (copyWxCode()) {
                jumpWeChat();
                buriedPoint("cstk_qr_click_copy");
            }
        });
        close.setOnClickListener(v -> dismiss());
        not_show.setOnClickListener(v -> {
            dialogHelper.nonShow();
            buriedPoint("cstk_qr_click_close");
        });
        // The request runs on every create, and its success handler calls show(), so the dialog
        // appears once the server returns data.
        addTeacherWXApi();
        setAnimator();
        Glide.with(getContext())
                .load(Url)
                .into(mDialogBg);
    }
    /**
     * Puts mWXCode on the clipboard and returns whether it was non-null; the caller uses that
     * result to decide whether to jump.
     */
    private boolean copyWxCode() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("data", mWXCode));
        return mWXCode != null;
    }
    public void addTeacherWXApi() {
        OkGo.<String>get("https://gateway.example/social/v3/system/config/exam/qr/" + SpTool.INSTANCE.getExaminationId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(SpTool.INSTANCE.getExaminationId() + "MMMMMMMMMMMMMMMMM");
                        System.out.println(response.body()+">>>>>>>>>>https://gateway.example/social/v3/system/config/exam/qr/");
                        AddTeacherWxBean addTeacherWxBean = new Gson().fromJson(response.body(), AddTeacherWxBean.class);
                        // Both fields are cleared first, so a response with no data keeps no code
                        // from an earlier load and copyWxCode returns false.
                        mWXCode = null;
                        mQrPosition = null;
                        if (addTeacherWxBean.getData() != null) {
                            mWXCode = addTeacherWxBean.getData().getWx();
                            mQrPosition = addTeacherWxBean.getData().getQr();
                            // QR_Code is assigned in onCreate, so the image loads only once the
                            // layout has been inflated.
                            if (QR_Code != null) {
                                Glide.with(mContext).load(mQrPosition).placeholder(R.drawable.zwf).into(QR_Code);
                            }
                            buriedPoint("cstk_qr_click_open");
                            show();
                        } else {
                            ToastTool.Companion.showShort("该课程暂时还没有配备老师哟");
                        }
                    }
                });
    }
    /**
     * Posts a JSON event with the user id, the event name and a path of the form
     * Android-examId-code; with exam id 12 and no code loaded yet, the path is Android-12-null.
     * Only the success body is logged.
     */
    private void buriedPoint(String activeType) {
        JSONObject params = new JSONObject();
        try {
            params.put("actionUser", SpTool.INSTANCE.getUserId());
            params.put("activeType", activeType);
            params.put("path", "Android-" + SpTool.INSTANCE.getExaminationId() + "-" + mWXCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post("http://api-test.example/v3/api/sys/dbp/open-log")
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "buriedPoint: " + response.body());
                    }
                });
    }

    /**
     * Same request as addTeacherWXApi but for an explicit id. It never calls show(), and when data
     * is missing it keeps the earlier code and QR and only hides the zoom view.
     */
    public void getQrCodeById(String id) {
        OkGo.<String>get("https://gateway.example/social/v3/system/config/exam/qr/" + id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AddTeacherWxBean addTeacherWxBean = new Gson().fromJson(response.body(), AddTeacherWxBean.class);
                        if (addTeacherWxBean.getData() != null) {
                            zoomImageView.setVisibility(View.VISIBLE);
                            mWXCode = addTeacherWxBean.getData().getWx();
                            mQrPosition = addTeacherWxBean.getData().getQr();
                            if (QR_Code != null) {
                                Glide.with(mContext).load(mQrPosition).placeholder(R.drawable.zwf).into(QR_Code);
                            }
                        } else {
                            zoomImageView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showJumpToast() {
        ToastTool.Companion.showLong("微信号已复制，即将跳转微信...");
    }

    /**
     * Builds an explicit launcher intent for the chat app's main activity; FLAG_ACTIVITY_NEW_TASK
     * lets the launch start from a context that is not an activity. The toast appears before the
     * delayed start.
     */
    private void jumpWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            showJumpToast();
            AsyncJump(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog closes at once while the launch waits 2500 ms on a Handler of the calling thread,
     * so the long toast can be read before the app switches.
     */
    private void AsyncJump(Intent intent) {
        new Handler().postDelayed(() -> ActivityUtils.startActivity(intent), 2500);
        dismiss();
    }

    /**
     * Applies the dialogWindowAnim style for enter and exit; the window attributes are read and
     * written back unchanged.
     */
    private void setAnimator() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        this.getWindow().setAttributes(wl);
    }
}

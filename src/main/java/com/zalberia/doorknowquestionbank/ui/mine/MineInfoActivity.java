/*
 * Shows and edits the signed-in user's profile: nickname, sex, bound phone and avatar, plus
 * password change and account deletion. Displayed values are read from SpTool; initialize fills
 * the views, then fetches the user's details with request code 5000 so the phone number can be
 * refreshed. An avatar change runs as a chain: permission check, TakePhoto gallery pick with a 1:1
 * crop and compression, multipart upload, then a profile update carrying the returned image path.
 * Sex and avatar updates send the whole profile to one endpoint, store the new value in SpTool and
 * post RefreshUserInfoBus, which refreshData turns into a redraw. The upload and both profile
 * updates, when a response carries an x-authorize-token header, save that token and reissue
 * themselves.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.bean.bus.RefreshUserInfoBus;
import com.zalberia.doorknowquestionbank.tool.LibUtils;
import com.zalberia.doorknowquestionbank.tool.LogUtils;
import com.zalberia.doorknowquestionbank.tool.PicassoUtils;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity;
import com.zalberia.doorknowquestionbank.ui.login.LoginRegisteredActivity;
import com.zalberia.doorknowquestionbank.ui.widget.ChooseImageDialog;
import com.zalberia.doorknowquestionbank.ui.widget.MineChangeSexPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks on the profile rows, the activity is TakePhoto's result listener
 * (takeSuccess, takeFail, takeCancel) and its permission InvokeListener (invoke).
 */
public class MineInfoActivity extends BaseBackActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private ChooseImageDialog chooseImageDialog;
    private int homeStatusColor = R.color.theme;
    private byte chooseImageType = 1;
    private ImageView ivHead;
    private TextView tvNickname;
    private TextView tvSex;
    private TextView tvMobile;
    private LinearLayout llNickname;
    private LinearLayout llCancellation;
    private MineChangeSexPop sexPop;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String initTitle() {
        return "个人信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives its saved state before the base activity's own creation runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending pick and crop state alongside the activity's, so a recreated
        // activity can still finish the crop.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and crop results must reach TakePhoto, which then reports back through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean usedEventBus() {
        return true;
    }

    @Override
    protected int initLayout() {
        return R.layout.mine_info_activity;
    }

    @Override
    protected void initialize() {
        // The popup is built before initView because initView attaches its sex listener.
        sexPop = new MineChangeSexPop(this);
        initView();
        initData();
        initClick();
        getUserInfo();
    }

    private void initView() {
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        llNickname = (LinearLayout) findViewById(R.id.ll_nickname);
        llCancellation = findViewById(R.id.ll_cancellation);
        // Picking a sex in the popup sends it straight to the server; SpTool and the label change
        // only after the server accepts it.
        sexPop.setOnSexListener(sex -> {
            changeSexApi(sex);
        });
        // Deletion sits behind a confirmation dialog: only its go() callback calls cancellation,
        // and cancel() does nothing.
        llCancellation.setOnClickListener(view -> new TipsShowDialog(this, new TipsShowDialog.ApproveDialogHelper() {
            @Override
            public void go() {
                cancellation();
            }

            @Override
            public void cancel() {

            }

            @Override
            public String detailText() {
                return "届时您的账号信息将被删除，且无法登录,点击确定继续进行注销操作";
            }

            @Override
            public String titleText() {
                return "温馨提示";
            }
        }).show());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname is re-read on every resume, so an edit made in MineNicknameUpdateActivity
        // shows up when the user comes back.
        tvNickname.setText(SpTool.INSTANCE.getNickname());


    }

    private void initData() {
        tvNickname.setText(SpTool.INSTANCE.getNickname());
        // Only the stored value 1 shows 男; any other value, including the 0 written by
        // cancellation, shows 女.
        tvSex.setText(SpTool.INSTANCE.getSex() == 1 ? "男" : "女");
        tvMobile.setText(SpTool.INSTANCE.getMobile());
        // With no stored avatar URL the image from the layout stays in place; otherwise Picasso
        // loads it cropped to a circle, with the default head as placeholder.
        if (!"".equals(SpTool.INSTANCE.getHeadPortrait())) {
            PicassoUtils.Companion.loadNormalCropCircleUrl(SpTool.INSTANCE.getHeadPortrait(), ivHead, R.mipmap.mine_default_head);
        }
    }

    private void initClick() {
        llNickname.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        findViewById(R.id.ll_bindMobile).setOnClickListener(this);
        findViewById(R.id.ll_changePassword).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nickname:
                MineNicknameUpdateActivity.Companion.start(this);
                break;
            case R.id.iv_head:
                showChooseImageDialog();
                break;
            case R.id.ll_bindMobile:
                // The bind screen opens only when the stored mobile is blank after trimming; a
                // bound number just produces a toast.
                if (SpTool.INSTANCE.getMobile().trim().isEmpty()) {
                    HomeBindMobileActivity.Companion.start(this);
                } else {
                    ToastTool.Companion.show("已绑定手机号");
                }

                break;
            case R.id.ll_changePassword:
                LoginRegisteredActivity.Companion.start(this, (byte) 127);
                break;
            case R.id.ll_sex:
                // The popup is anchored to the bottom of the window and the window is dimmed to
                // alpha 0.5 while it is shown.
                sexPop.showAtLocation(llNickname, Gravity.BOTTOM, 1, 1);
                LibUtils.setBackgroundAlpha(0.5f, this);
                break;
        }
    }

    /**
     * Returns true when every listed permission is granted, or at once on API 21 and below, and
     * records the sp key as true in ToolData. If any permission is missing, it shows the rationale
     * dialog and returns false, and the flow resumes in onRequestPermissionsResult.
     */
    private boolean checkPermission(String sp, String... permissions) {
        // The check runs only on API 22 and above; older versions go straight to recording the
        // key.
        if (Build.VERSION.SDK_INT > 21) {
            boolean isBOOl = false;
            for (String permission : permissions) {
                // The loop does not stop at the first denial, but one denied permission is enough
                // to set the flag.
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isBOOl = true;
                }
            }
            if (isBOOl) {
                showAlertDialog(permissions);
                return false;
            }
        }
        ToolData.getInstance().put(MineInfoActivity.this, sp, true);
        return true;
    }

    /**
     * This code ties the request made from the rationale dialog to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 122;

    private void showAlertDialog(String... permissions) {
        new AlertDialog.Builder(this)
                .setTitle("权限申请说明")
                .setMessage("我们将访问您的相册用于头像选择，请确认是否同意。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system request starts only after the user confirms; the cancel
                        // button simply closes the dialog and no image is picked.
                        ActivityCompat.requestPermissions(MineInfoActivity.this, permissions, REQUEST_PERMISSION_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePhoto's PermissionManager sees the result first, using the invokeParam that invoke
        // stored, so a pending TakePhoto call can go on. The activity's own request code is
        // handled after that.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //会回调到TakePhoto的onRequestPermissionsResult，来获取权限允许结果
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean hasAllPermissions = true;
            // The flag starts true, so an empty grantResults array, as seen when a request is
            // interrupted, also leads to chooseImage.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
            if (hasAllPermissions) {
                chooseImage();
            } else {
                Toast.makeText(this, "请同意授权后才进行选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showChooseImageDialog() {
        // Both storage permissions must be granted before the picker opens; success is recorded
        // under the key "external_storage_permission".
        if (!checkPermission("external_storage_permission", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        chooseImage();
    }

    private void chooseImage() {
        CropOptions options;
        CompressConfig config;
        File file;
        //裁剪宽高
        options = new CropOptions.Builder().setAspectX(1).setAspectY(1)
                .setWithOwnCrop(true).create();

        // The compression size cap is 10 * 1024 = 10240, and the true argument to onEnableCompress
        // is passed along with it.
        config = new CompressConfig.Builder().setMaxSize(10 * 1024).create();
        getTakePhoto().onEnableCompress(config, true);
        // Above API 29 the target goes in the app-specific external files directory, which needs
        // no broad storage access; otherwise it goes at the root of shared external storage.
        if (android.os.Build.VERSION.SDK_INT > 29) {
            String instanceFilePath = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath();
            // The millisecond timestamp gives each pick its own file name, so an earlier crop is
            // never overwritten.
            instanceFilePath += "/cswx_head_portrait_" + System.currentTimeMillis() + ".jpg";
            file = new File(instanceFilePath);
        } else {
            file = new File(Environment.getExternalStorageDirectory(),
                    "cswx_head_portrait_" + System.currentTimeMillis() + ".jpg");
        }
        // This step only makes sure the parent directory exists; the log records whether mkdirs
        // created it.
        if (!file.exists()) {
            Log.i("mkdir files", "chooseImage: " + file.getParentFile().mkdirs());
        }
        Uri imageUri = Uri.fromFile(file);
        // The cropped image is written to imageUri, and the result arrives later through
        // onActivityResult and then takeSuccess.
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);

    }


    @Override
    public void takeSuccess(TResult result) {
        List<File> list = new ArrayList<>();
        // The compressed copy, not the raw crop, is uploaded, as a one-element list.
        list.add(new File(result.getImage().getCompressPath()));
        uploadFile(list);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    private InvokeParam invokeParam;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto calls this before its permission-guarded methods. A WAIT result means
        // permissions were requested, so the call is kept for handlePermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        // The instance is created lazily and wrapped by TakePhotoInvocationHandler, so its guarded
        // calls pass through invoke first. Every lifecycle forward uses this getter so all of them
        // share one instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private TakePhoto takePhoto;

    private void uploadFile(List<File> files) {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", 5);
            PostRequest<String> postRequest = OkGo.<String>post("https://gateway.example/user/v1/app/upload/pictures")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .params("flag", 5);
            // The files go as multipart parts named "files", together with the form field flag=5.
            postRequest.addFileParams("files", files);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // A refreshed token in the header means the call is repeated with the same
                    // files under the new token, and the body is not examined.
                    String token = response.headers().get("x-authorize-token");
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.INSTANCE.saveToken(token);
                        uploadFile(files);
                        return;
                    }
                    // verifyJson decides from the body whether the response counts as success; on
                    // false the chain stops before the profile update.
                    if (!verifyJson(response.body())) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // The data field is passed on as a string holding a JSON array of uploaded
                        // paths, and changeHeadUrl parses it.
                        changeHeadUrl((String) jsonObject.opt("data"));
                    } catch (JSONException e) {
                        ToastTool.Companion.show("数据异常");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Network failures show the exception message, and the stored avatar is left
                    // unchanged.
                    showError(response.getException().getMessage());
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Each RefreshUserInfoBus redraws the views from SpTool, including the events this activity
     * posts after its own updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshUserInfoBus event) {
        initData();
    }

    /*个人中心修改用户信息*/
    private void changeSexApi(int sex) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityId", "");
            // The endpoint takes the full profile, so the current avatar and nickname are resent
            // unchanged and only sex carries the new value.
            json.put("headImg", SpTool.INSTANCE.getHeadPortrait());
            json.put("nickName", SpTool.INSTANCE.getNickname());
            json.put("sex", sex);
            OkGo.<String>put("https://gateway.example/user/v1/app/update/nick/name")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .upJson(json)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String token = response.headers().get("x-authorize-token");
                            if (!TextUtils.isEmpty(token)) {
                                SpTool.INSTANCE.saveToken(token);
                                // After saving the refreshed token, the update is reissued with
                                // the same sex value.
                                changeSexApi(sex);
                                return;
                            }
                            if (!verifyJson(response.body())) {
                                return;
                            }
                            // SpTool is updated only after verifyJson accepts the body, so a
                            // rejected change leaves the old sex on screen.
                            SpTool.INSTANCE.saveSex(sex);
                            RefreshUserInfoBus bus = new RefreshUserInfoBus();
                            EventBus.getDefault().post(bus);
                            ToastTool.Companion.show("修改成功");
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastTool.Companion.show(response.getException().getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*修改我的头像*/
    private void changeHeadUrl(String url) {
        JSONArray jsonArray;
        String newHeadUrl = "";
        try {
            // Only the first array element is used. For example, data ["a/b.jpg"] gives "a/b.jpg",
            // which the next step turns into the image host prefix followed by a/b.jpg.
            jsonArray = new JSONArray(url);
            newHeadUrl = jsonArray.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newHeadUrl = "https://image-bucket.example/" + newHeadUrl;
        JSONObject json = new JSONObject();
        try {
            json.put("cityId", "");
            json.put("headImg", newHeadUrl);
            json.put("nickName", SpTool.INSTANCE.getNickname());
            // Nickname and sex are resent from SpTool, so only headImg changes.
            json.put("sex", SpTool.INSTANCE.getSex());
            OkGo.<String>put("https://gateway.example/user/v1/app/update/nick/name")
                    .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                    .headers("version", "3.0.1")
                    .upJson(json)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String token = response.headers().get("x-authorize-token");
                            if (!TextUtils.isEmpty(token)) {
                                SpTool.INSTANCE.saveToken(token);
                                // The retry passes the original array string, not the prefixed
                                // URL, because this method adds the prefix itself.
                                changeHeadUrl(url);
                                return;
                            }
                            if (!verifyJson(response.body())) {
                                return;
                            }
                            try {
                                // The path is parsed again from url, since newHeadUrl from the
                                // outer method is not used inside this callback, and the prefixed
                                // form is stored.
                                JSONArray jsonArray1 = new JSONArray(url);
                                String newHeadPortraitUrl = jsonArray1.getString(0);
                                SpTool.INSTANCE.saveHeadPortrait("https://image-bucket.example/" +
                                        newHeadPortraitUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RefreshUserInfoBus bus = new RefreshUserInfoBus();
                            EventBus.getDefault().post(bus);
                            ToastTool.Companion.show("修改成功");
                            // The "change_head_img" flag is set to "1" in ToolData after every
                            // successful avatar change.
                            ToolData.getInstance().put(getApplicationContext(), "change_head_img", "1");
                            // The avatar view is reloaded right away from the value just saved, in
                            // addition to the redraw from the posted event.
                            PicassoUtils.Companion.loadNormalCropCircleUrl(SpTool.INSTANCE.getHeadPortrait(), ivHead
                                    , R.mipmap.mine_default_head);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastTool.Companion.show(response.getException().getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo() {
        // 查询用户详情
        HashMap map = new HashMap();
        get("https://gateway.example/user/v1/member/query/details/" + SpTool.INSTANCE.getUserId(),
                map, "", 5000, false);
    }

    @Override
    public void handlerRespSuccess(int requestCode, String content) {
        super.handlerRespSuccess(requestCode, content);
        // Only the user details query is handled here; other codes are left to the base class.
        if (requestCode == 5000) {
            LogUtils.INSTANCE.e("用户信息" + content);
            ResultBean bean = JSON.parseObject(content, ResultBean.class);
            // A missing or empty data field leaves the stored phone and the mobile label
            // unchanged.
            if (bean.getData() == null || bean.getData().isEmpty()) {
                return;
            }
            try {
                JSONObject json = new JSONObject(bean.getData());
                // The phone is saved only when the field is present; the label is then set from
                // SpTool, so it keeps the earlier value when the field is absent.
                if (json.has("phone")) {
                    SpTool.INSTANCE.saveMobile(json.getString("phone"));
                }
                tvMobile.setText(SpTool.INSTANCE.getMobile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void cancellation() {
        // The member to delete is identified by the stored user id, sent as the memberId query
        // parameter.
        OkGo.<String>get("https://gateway.example/user/v3/member/logout-user")
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .headers("version", "3.0.1")
                .params("memberId", SpTool.INSTANCE.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!verifyJson(response.body())) {
                            return;
                        }
                        // After the server confirms, every stored session value is reset: profile
                        // fields, token, ids, login status and the default category flag. Later
                        // screens therefore see a logged-out user.
                        SpTool.INSTANCE.saveHeadPortrait("");
                        SpTool.INSTANCE.saveNickname("");
                        SpTool.INSTANCE.saveSex(0);
                        SpTool.INSTANCE.saveStudentId("");
                        SpTool.INSTANCE.saveToken("");
                        SpTool.INSTANCE.saveMobile("");
                        SpTool.INSTANCE.saveCategoryId("");
                        SpTool.INSTANCE.saveLoginStatus(false);
                        SpTool.INSTANCE.saveUserId("");
                        SpTool.INSTANCE.saveDefaultCategoryStatus(false);
                        // Control moves to MainActivity with the argument 1 once the local state
                        // is cleared.
                        MainActivity.Companion.start(MineInfoActivity.this, 1);
                        ToastTool.Companion.show("注销成功");
                    }
                });
    }

    @Override
    public void handlerRespFailed(int requestCode, Call call, Exception e, boolean isFromCache) {
        super.handlerRespFailed(requestCode, call, e, isFromCache);
        // A failed request is only logged, so the screen keeps the phone number it already had.
        LogUtils.INSTANCE.e("用户信息" + e.getMessage());
    }
}

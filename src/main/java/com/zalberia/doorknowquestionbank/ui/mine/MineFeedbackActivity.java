/*
 * Collects a feedback form and submits it: one of three types, a text, a contact field and up to
 * three cropped gallery images. Images are picked through TakePhoto, which needs lifecycle and
 * permission callbacks forwarded to it. Each successful pick adds a compressed file to files and
 * fills the next preview slot. Submitting with no files sends the feedback at once. Otherwise the
 * files are uploaded first, and the returned "data" array becomes the feedback's file list. Both
 * requests save any new x-authorize-token header and then resend themselves with it.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.BaseBackActivity;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.ui.widget.ChooseImageDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFeedbackActivity extends BaseBackActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private ImageView ivBug;
    private ImageView ivRecommendations;
    private ImageView ivOther;
    private ImageView ivAdd;
    private ChooseImageDialog imageDialog;
    private TextView tvSubmit;
    private ImageView ivImg1;
    private ImageView ivImg2;
    private ImageView ivImg3;
    private EditText etRecommendations;
    private EditText etMobile;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * These codes are sent as the "type" field of the feedback JSON and pick which radio icon is
     * checked.
     */
    private static final int typeBug = 0;
    private static final int typeRecommendations = 1;
    private static final int typeOther = 2;

    /**
     * changeType un-checks only the icon for this current value, so it has to match the icon the
     * layout shows as checked at start.
     */
    private int feedType = typeBug;

    private static final int REQUEST_PERMISSION_CODE = 125;
    private TakePhoto takePhoto;
    /**
     * Kept only while TakePhoto is waiting for a permission, so handlePermissionsResult can resume
     * that pending call.
     */
    private InvokeParam invokeParam;

    //获取TakePhoto实例
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The invocation-handler proxy sends each TakePhoto call through invoke() for a
            // permission check before it reaches TakePhotoImpl. This activity is both the context
            // and the result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own pending state in the same bundle, so a capture or crop survives
        // the activity being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creating and restoring TakePhoto before super.onCreate means it exists and has its saved
        // state before the base class starts building the screen.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and crop results must reach TakePhoto, which then calls takeSuccess, takeFail or
        // takeCancel on this activity.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int initLayout() {
        return R.layout.mine_feedback_activity;
    }

    @Override
    protected String initTitle() {
        return "意见反馈";
    }

    @Override
    protected void initialize() {
        initClick();
        bindEnterChange();
    }

    private void initClick() {
        ivBug = findViewById(R.id.iv_bug);
        ivRecommendations = findViewById(R.id.iv_recommendations);
        ivOther = findViewById(R.id.iv_other);
        ivAdd = findViewById(R.id.iv_add);
        ivImg1 = findViewById(R.id.iv_img1);
        ivImg2 = findViewById(R.id.iv_img2);
        ivImg3 = findViewById(R.id.iv_img3);
        tvSubmit = findViewById(R.id.tv_submit);
        etMobile = findViewById(R.id.et_mobile);
        etRecommendations = findViewById(R.id.et_recommendations);
        ivBug.setOnClickListener(this);
        ivRecommendations.setOnClickListener(this);
        ivOther.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // The text labels toggle the type just as their icons do.
        findViewById(R.id.tv_bug).setOnClickListener(this);
        findViewById(R.id.tv_recommendations).setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // No images chosen: the feedback goes out with an empty files array. Otherwise the
                // upload runs first and its success callback sends the feedback.
                if (files.size() == 0) {
                    addFeedBackApi(new JSONArray());
                } else {
                    uploadFile();
                }
                break;
            case R.id.iv_bug:
            case R.id.tv_bug:
                changeType(typeBug);
                break;
            case R.id.iv_recommendations:
            case R.id.tv_recommendations:
                changeType(typeRecommendations);
                break;
            case R.id.iv_other:
            case R.id.tv_other:
                changeType(typeOther);
                break;
            case R.id.iv_add:
                showChooseImageDialog();
                break;
        }
    }

    //切换类型
    private void changeType(int type) {
        //重复点击 不响应
        if (feedType == type) {
            return;
        }
        // First clears the old selection's icon, then stores and checks the new one. Example:
        // moving from typeBug to typeOther un-checks ivBug, sets feedType to 2 and checks ivOther.
        switch (feedType) {
            case typeBug:
                ivBug.setImageResource(R.mipmap.mine_feedback_unchecked);
                break;
            case typeRecommendations:
                ivRecommendations.setImageResource(R.mipmap.mine_feedback_unchecked);
                break;
            case typeOther:
                ivOther.setImageResource(R.mipmap.mine_feedback_unchecked);
                break;
        }
        feedType = type;
        switch (feedType) {
            case typeBug:
                ivBug.setImageResource(R.mipmap.mine_feedback_checked);
                break;
            case typeRecommendations:
                ivRecommendations.setImageResource(R.mipmap.mine_feedback_checked);
                break;
            case typeOther:
                ivOther.setImageResource(R.mipmap.mine_feedback_checked);
                break;
        }

    }

    /*
     * 填写text事件监听
     * */
    private boolean enterd = false;

    private void bindEnterChange() {
        etRecommendations.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the text is non-empty. Length is checked before
                // trimming, so spaces alone enable it, and they are sent as empty content after
                // the trim in addFeedBackApi.
                enterd = s.length() > 0;
                if (enterd) {
                    tvSubmit.setBackgroundResource(R.drawable.mine_change_mobile_btn_bg);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.mine_feedback_submit_gray);
                    tvSubmit.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void takeSuccess(TResult result) {
        Logger.e("takeSuccess");
        Logger.e(result.getImage().getCompressPath());
        // The compressed path is used for both upload and preview, so the uploaded file is the
        // compressed one.
        File file = new File(result.getImage().getCompressPath());
        files.add(file);
        // chooseIndex picks the preview slot: 0 uses img1, 1 uses img2, and anything higher uses
        // img3. Example: the third success has chooseIndex 2, fills img3, hides the add button and
        // leaves chooseIndex at 3, so no fourth pick can start from that button.
        if (chooseIndex == 0) {
            Logger.e("chooseIndex" + chooseIndex);
            ivImg1.setVisibility(View.VISIBLE);
            Glide.with(this).load(result.getImage().getCompressPath()).into(ivImg1);
        } else if (chooseIndex == 1) {
            Logger.e("chooseIndex" + chooseIndex);
            ivImg2.setVisibility(View.VISIBLE);
            Glide.with(this).load(result.getImage().getCompressPath()).into(ivImg2);
        } else {
            Logger.e("chooseIndex" + chooseIndex);
            ivImg3.setVisibility(View.VISIBLE);
            Glide.with(this).load(result.getImage().getCompressPath()).into(ivImg3);
            ivAdd.setVisibility(View.GONE);
        }
        chooseIndex = chooseIndex + 1;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only log; files and chooseIndex stay unchanged, so the next pick
        // fills the same slot.
        Logger.e("takeFail");
    }

    @Override
    public void takeCancel() {
        Logger.e("takeCancel");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One result can belong to two flows. TakePhoto's handler resumes any call it left waiting
        // in invokeParam, and the block below handles this activity's own request code.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean b = true;
            // All permissions must be granted before the gallery opens. If grantResults is empty
            // the loop never runs, b stays true and chooseImage still runs.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    break;
                }
            }
            if (b) {
                chooseImage();
            } else {
                Toast.makeText(this, "请同意授权后才进行选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is in progress; storing the param lets the pick resume
        // once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * On API levels above 21, any ungranted permission shows the explanation dialog and returns
     * false. Otherwise the tag is recorded as true in ToolData and true is returned. On API 21 and
     * below it always returns true without any check.
     */
    private boolean checkPermission(String tag, String... permissions) {
        boolean needRequestPermission = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermission = true;
                    break;
                }
            }
            if (needRequestPermission) {
                showAlertDialog(permissions);
                return false;
            }
        }
        ToolData.getInstance().put(this, tag, true);
        return true;
    }

    public void showChooseImageDialog() {
        // When permission is missing this returns at once; the pick then restarts from
        // onRequestPermissionsResult if the user grants it.
        if (!checkPermission("external_storage_permission", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        chooseImage();
    }

    private void showAlertDialog(final String... permissions) {
        new AlertDialog.Builder(this)
                .setTitle("权限申请说明")
                .setMessage("我们将访问您的相册用于反馈意见截图表示，请确认是否同意。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests with REQUEST_PERMISSION_CODE so onRequestPermissionsResult can
                        // recognise the answer. The negative button only closes the dialog and no
                        // image is picked.
                        ActivityCompat.requestPermissions(MineFeedbackActivity.this, permissions, REQUEST_PERMISSION_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

    /**
     * Counts successful picks; it also selects the next preview slot in takeSuccess.
     */
    private int chooseIndex = 0;

    private void chooseImage() {
        // Square crop using TakePhoto's own cropper. Compression is limited to a max size of 1024
        // * 10 = 10240.
        CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 10).create();
        getTakePhoto().onEnableCompress(config, true);
        File file;
        // Above API 29 the crop target goes in the app's external files directory; otherwise it
        // goes in the external storage root. The current time in the name gives each pick its own
        // file.
        if (Build.VERSION.SDK_INT > 29) {
            String picPath = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/examplefeedback" + System.currentTimeMillis() + ".jpg";
            file = new File(picPath);
        } else {
            File fileRoot = Environment.getExternalStorageDirectory();
            String fileVoatar = "examplefeedback" + System.currentTimeMillis() + ".jpg";
            file = new File(fileRoot, fileVoatar);
        }
        if (!file.exists()) {
            // Only the parent directories are created, and the mkdirs result is just logged; the
            // crop output file itself is written by TakePhoto.
            Log.i("mkdir files", "chooseImage: " + file.getParentFile().mkdirs());
        }
        Uri imageUri = Uri.fromFile(file);
        // The file URI is where the cropped image is written; the result then comes back through
        // onActivityResult and takeSuccess.
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
    }

    //选中的文件
    private List<File> files = new ArrayList<>();

    /*
     * 上传文件
     * */
    private void uploadFile() {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("flag", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Multipart request: flag=2 as a form param and every file under the "files" field.
        OkGo.<String>post("https://gateway.example/user/v1/app/upload/pictures")
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .headers("version", "3.0.1")
                .params("flag", 2)
                .addFileParams("files", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A new token in the response header is saved, and the whole upload is
                        // repeated with it; the body is read only when no new token comes back.
                        String new_x_authorize_token = response.headers().get("x-authorize-token");
                        if (!TextUtils.isEmpty(new_x_authorize_token)) {
                            SpTool.INSTANCE.saveToken(new_x_authorize_token);
                            uploadFile();
                        } else {
                            if (!verifyJson(response.body())) {
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(response.body());
                                // "data" must be a JSON array in string form; a parse failure
                                // shows a toast and the feedback is not sent.
                                addFeedBackApi(new JSONArray(json.getString("data")));
                            } catch (JSONException e) {
                                ToastTool.Companion.show("数据异常");
                            }
                        }
                    }
                });
    }

    /*
     * 上传反馈接口
     * */
    private void addFeedBackApi(JSONArray imgs) {
        String content = etRecommendations.getText().toString().trim();//内容
        String contact = etMobile.getText().toString().trim();//联系方式
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("contact", contact);
            jobject.put("content", content);
            jobject.put("files", imgs);
            // type carries feedType, 0, 1 or 2, as chosen through changeType.
            jobject.put("type", feedType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PUT with the form as a JSON body, using the same token and version headers as the
        // upload.
        OkGo.<String>put("https://gateway.example/user/v1/app/add/member/feedback")
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .headers("version", "3.0.1")
                .upJson(jobject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String new_x_authorize_token = response.headers().get("x-authorize-token");
                        if (!TextUtils.isEmpty(new_x_authorize_token)) {
                            SpTool.INSTANCE.saveToken(new_x_authorize_token);
                            // Retries with the same imgs, so the images are not uploaded again
                            // after a token refresh.
                            addFeedBackApi(imgs);
                        } else {
                            if (!verifyJson(response.body())) {
                                return;
                            }
                            // The activity closes only after verifyJson accepts the body;
                            // otherwise it stays open with the form intact.
                            ToastTool.Companion.show("反馈成功");
                            finish();
                        }
                    }
                });
    }
}

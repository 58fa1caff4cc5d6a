/*
 * Shows a full-width comment input bar at the bottom of the screen, posts the typed text as a JSON
 * comment and broadcasts the result over EventBus. A caller first sets the source type and id
 * through setYesOnclickListener. Tapping the send view then runs the caller's callback and
 * Put_Url, which checks the text, builds the body and hands it to mSendCommentApi. On a successful
 * response the server's object field is posted as a PostBean, plus a PostBeanTwo for each of
 * position or posReply that is set, and the dialog then cancels itself.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToastTool;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.PostBean;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.PostBeanTwo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InputDialog extends Dialog {
    TextView T_No;
    TextView T_yes;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    public Boolean Load = false;
    /**
     * Holds the object field of the latest successful response, which the EventBus payloads built
     * in onSuccess read.
     */
    public String respon;
    EditText editText;
    /**
     * Index of the item being commented on; -1 means none, and any other value adds a PostBeanTwo
     * carrying the server response and this index.
     */
    public int position = -1;
    /**
     * Index of a reply target; -1 means none, otherwise success posts a PostBeanTwo carrying the
     * sent text rather than the server response.
     */
    public int posReply = -1;
    /**
     * Set by setYesOnclickListener together with Id and written into the request as
     * commentSourceType and commentSourceId; both are null until that call.
     */
    String SourceType;
    String Id;
    /**
     * Copy of the text taken at send time, because the input field is cleared before the response
     * arrives and the reply event still needs the text.
     */
    public String sendtext;
    int SendComment = 1010;

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.inputdialog);
        //点击外部Dialog消失,默认为true
        setCanceledOnTouchOutside(true);
        //返回键可关闭
        setCancelable(true);
        //设置大小，重力
        Window window = this.getWindow();
        // Bottom gravity with full width and wrapped height turns the dialog into a strip along
        // the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Views are looked up only here, so Put_Url must not run before the dialog has been
        // created.
        editText = findViewById(R.id.ed_view);
        T_No = findViewById(R.id.close_put);
        T_yes = findViewById(R.id.put_body);
        initEvent();
    }

    private void initEvent() {
        T_yes.setOnClickListener(view -> {
            // With no yes listener set, a send tap does nothing at all, so setYesOnclickListener
            // is needed both for the callback and for the request itself.
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesOnclick();
                try {
                    Put_Url();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        T_No.setOnClickListener(view -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }

        });
    }

    public void Put_Url() throws JSONException {
        // Empty text stops here with a short toast and sends nothing; whitespace-only text has a
        // length above zero and is sent.
        if (editText.getText().length() == 0) {
            ToastTool.Companion.showShort("请输入内容哦");
        } else {
            sendtext = editText.getText().toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("commentType", "commonComment");
            jsonObject.put("commentSourceType", SourceType);
            jsonObject.put("commentSourceId", Id);
            jsonObject.put("content", editText.getText());
            mSendCommentApi(jsonObject);
            // The field is cleared as soon as the request is queued, not after the response.
            editText.setText("");

        }
    }

    /**
     * Sends the body with the stored token in the x-authorize-token header; only onSuccess is
     * overridden, so on failure the dialog stays open and no events are posted.
     */
    private void mSendCommentApi(JSONObject jsonObject) {
        OkGo.<String>post("https://gateway.example/app-api/v3/api/acl/comment/published")
                .headers("x-authorize-token", SpTool.INSTANCE.getToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastTool.Companion.show("评论成功");
                        try {
                            // A body without an object string throws, is caught here, and leaves
                            // respon at its earlier value, so the events below still fire.
                            JSONObject jsonObject = new JSONObject(response.body());
                            respon = jsonObject.getString("object");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PostBean postBean = new PostBean();
                        postBean.setResonpen(respon);
                        EventBus.getDefault().post(postBean);
                        // The two checks are independent: if position and posReply are both set,
                        // two PostBeanTwo events go out, one filled through setPos and one through
                        // setPosition.
                        if (position != -1) {
                            PostBeanTwo postBeanTwo = new PostBeanTwo();
                            postBeanTwo.setResponse(respon);
                            postBeanTwo.setPos(position);
                            EventBus.getDefault().post(postBeanTwo);


                        }
                        if (posReply != -1) {
                            PostBeanTwo postBeanTwo = new PostBeanTwo();
                            postBeanTwo.setResponse(sendtext);
                            postBeanTwo.setPosition(posReply);
                            EventBus.getDefault().post(postBeanTwo);
                        }
                        cancel();


                    }
                });
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * The comment target and the send callback are stored in one call, so a target cannot be set
     * without also enabling the send tap.
     */
    public void setYesOnclickListener(String type, String id, onYesOnclickListener yesOnclickListener) {
        this.Id = id;
        this.SourceType = type;
        this.yesOnclickListener = yesOnclickListener;
    }

}

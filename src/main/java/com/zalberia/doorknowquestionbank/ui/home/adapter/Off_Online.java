/*
 * A two-button confirmation dialog whose title, message and button captions are stored by setters
 * and copied into the inflated layout only when onCreate runs. Callers set the text and register
 * the yes/no callbacks first. onCreate then inflates the layout, looks up the views, applies any
 * non-null text and wires each button to its callback. Text set after the dialog has been created
 * does not reach the views, because only initData copies the stored strings.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Off_Online extends Dialog implements View.OnClickListener {

    private TextView titleTV;//消息标题文本
    private String titleStr;//从外界设置的title文本
    private TextView message;//消息提示文本
    private String messageStr;//从外界设置的消息文本
    //确定文本和取消文本的显示内容
    private String yesStr, noStr;

    private Button yes;//确定按钮
    private Button no;//取消按钮

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    public interface onYesOnclickListener {
        public void onYesOnclick();
    }
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public Off_Online(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A null caption keeps any earlier caption, or the layout's default text. The listener is
     * replaced even when it is null, which leaves the button doing nothing on click.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str,onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views. initView must in turn run
        // before initData and initEvent use those fields, or they would still be null.
        setContentView(R.layout.dialog_online);
        // Taps outside the dialog no longer dismiss it.
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {

        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(v -> {
            // Clicking does not dismiss the dialog, so the callback has to dismiss it if that is
            // wanted.
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesOnclick();
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            // Any field left null keeps the text from the layout XML.
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     *
     * @param message
     */
    public void setMessage(String message) {
        messageStr = message;
    }
    @Override
    public void onClick(View v) {
        // Only reports the click to the instrumentation agent, with matching enter and exit calls,
        // and takes no other action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

}

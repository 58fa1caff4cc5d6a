/*
 * Shows a centred prompt with one message and confirm and cancel buttons. setMessage can run
 * before or after the dialog is created: it stores the text, and onCreate applies a stored
 * non-empty message once the message view exists. Confirm calls the optional listener and then
 * dismisses; cancel and a touch outside only dismiss.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.zhy.autolayout.utils.AutoUtils;

public class PromptNormalDialog extends Dialog {

    private Context mContext;

    private String message;

    private OnConfirmListener mListener;

    private TextView tvMessage;

    public PromptNormalDialog(Context context) {
        super(context, R.style.KouDaQiangDialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.prompt_normal_dialog, null, false);
        AutoUtils.autoSize(view);
        setContentView(view);

        WindowManager windowManager = getWindow().getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // The dialog takes 0.8347 of the display width, truncated: on a 1080-pixel-wide display
        // that is (int) 901.476 = 901 pixels.
        params.width = (int) (width * 0.8347);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);

        tvMessage=view.findViewById(R.id.tv_message);

        // A null or empty stored message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)){
            tvMessage.setText(message);
        }

        //confirm
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mListener!=null){
                mListener.confirm();
            }
            dismiss();
        });
        //cancel
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

    }

    public void setMessage(String message){
        this.message=message;

        // Before onCreate the view is still null, so the text is only kept for onCreate to apply.
        if (tvMessage!=null){
            tvMessage.setText(message);
        }
    }

    public void setOnConfirmListener(OnConfirmListener mListener){
        this.mListener=mListener;
    }

    public interface OnConfirmListener {
        void confirm();
    }
}

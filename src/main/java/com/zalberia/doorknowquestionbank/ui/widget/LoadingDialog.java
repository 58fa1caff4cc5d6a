/*
 * A centred dialog showing an animated loading image above a text label, which touches outside it
 * cannot dismiss. The label uses a default text unless the two-argument constructor supplies one.
 * The animation runs only while the dialog is shown.
 */
package com.zalberia.doorknowquestionbank.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;
import com.zhy.autolayout.utils.AutoUtils;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private String Text = "加载中...";

    public LoadingDialog(Context context){
        super(context,R.style.KouDaQiangDialog);
        mContext = context;
    }

    public LoadingDialog(Context context, String text){
        super(context,R.style.KouDaQiangDialog);
        Text = text;
        mContext = context;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog,null);
        AutoUtils.autoSize(root);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setGravity(Gravity.CENTER);
        }
        ImageView ivLoading = (ImageView) root.findViewById(R.id.iv_loading);
        // The layout's image must hold an AnimationDrawable, or this cast throws.
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
        // Starting the animation on show and stopping it on dismiss keeps the frame animation from
        // running while the dialog is hidden.
        setOnDismissListener(dialog -> ad.stop());
        setOnShowListener(dialog -> ad.start());
        TextView tv = (TextView)findViewById(R.id.loading_text);
        tv.setText(Text);

    }

    /**
     * Looks up the label on each call, so it needs the content view that onCreate sets; the new
     * text is not saved in Text.
     */
    public void setText(String text) {
        ((TextView)findViewById(R.id.loading_text)).setText(text);
    }
}

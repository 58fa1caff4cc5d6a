/*
 * A dialog pinned to the bottom of the screen across the full display width, offering to take a
 * photo or pick an image from the album. A choice is passed to the listener as a byte code and
 * then the dialog closes. Cancel closes it without calling the listener.
 */
package com.zalberia.doorknowquestionbank.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalberia.doorknowquestionbank.R;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnChooseListener mListener;

    public ChooseImageDialog(Context context){
        super(context, R.style.KouDaQiangDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.choose_image_dialog,null));
        WindowManager windowManager = getWindow().getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the full display width in pixels and height wraps the content, so the sheet
        // spans edge to edge.
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Touching outside also dismisses the dialog without any callback.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_takePhoto).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album:
                // 2 = choose from album
                if (mListener != null) mListener.choose((byte) 2);
                dismiss();
                break;
            case R.id.tv_takePhoto:
                // 1 = take a photo
                if (mListener != null) mListener.choose((byte) 1);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The listener may be left unset or null, and the option rows still dismiss the dialog.
     */
    public void setOnChooseListener(OnChooseListener listener){
        mListener = listener;
    }
    public interface OnChooseListener{
        void choose(byte type);
    }
}

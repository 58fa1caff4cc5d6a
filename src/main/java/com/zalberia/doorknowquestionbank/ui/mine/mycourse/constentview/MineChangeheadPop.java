/*
 * Shows a bottom sheet with two choice views and a cancel view, each choice forwarding its tap to
 * a callback the caller supplies. onCreate sizes the window to full width at the bottom, binds the
 * three views and wires their clicks. The callbacks are read only when a tap happens, so they may
 * be registered before or after the dialog is shown.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.R;

public class MineChangeheadPop extends Dialog {
    TextView XJ;
    TextView PZ;
    TextView Cancle;
    private onpzOnclickListener PZOnclickListener;
    private onxcOnclickListener XCOnclickListener;

    public interface onxcOnclickListener {
        void onNOOnclick();
    }

    public interface onpzOnclickListener {
        void onYesOnclick();
    }

    /**
     * A theme id of 0 makes Dialog fall back to the default dialog theme of the context.
     */
    public MineChangeheadPop(Context context) {
        super(context, 0);
    }

    public MineChangeheadPop(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.head_img_dialog4);
        //点击外部Dialog消失,默认为true
        setCanceledOnTouchOutside(true);
        //返回键可关闭
        setCancelable(true);
        //设置大小，重力
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        XJ = findViewById(R.id.tv_man);
        PZ = findViewById(R.id.tv_woman);
        Cancle = findViewById(R.id.tv_cancel);
        initEvent();
        // Cancel only dismisses the dialog and calls neither callback.
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineChangeheadPop.this.dismiss();
            }
        });
    }

    private void initEvent() {
        // The view found as tv_man triggers the onpzOnclickListener callback, while tv_woman below
        // triggers the onxcOnclickListener one; a callback that was never set makes its tap a
        // no-op.
        XJ.setOnClickListener(v -> {
            if (PZOnclickListener != null) {
                PZOnclickListener.onYesOnclick();
            }
        });
        PZ.setOnClickListener(v -> {
            if (XCOnclickListener != null) {
                XCOnclickListener.onNOOnclick();
            }
        });
    }

    public void setpzOnclickListener(onpzOnclickListener onpzClick) {
        this.PZOnclickListener = onpzClick;

    }

    public void setxcOnclickListener(onxcOnclickListener onxcOnclickListener) {
        this.XCOnclickListener = onxcOnclickListener;

    }
}

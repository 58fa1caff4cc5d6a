// Stand-in for PopupLayout (com.codingending.popuplayout), which Maven Central does not serve: shows
// a given view in a Dialog of the given size (in dp or pixels), and dismisses it.
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PopupLayout {
    /** Slides in at the right edge. */
    public static final int POSITION_RIGHT = Gravity.END | Gravity.CENTER_VERTICAL;

    private final Dialog dialog;
    private final Context context;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    private PopupLayout(Context context, View contentView) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
    }

    public static PopupLayout init(Context context, View contentView) {
        return new PopupLayout(context, contentView);
    }

    /** The popup's width: in dp when inDp is true, otherwise in pixels. */
    public void setWidth(int width, boolean inDp) {
        this.width = inDp ? Math.round(width * context.getResources().getDisplayMetrics().density) : width;
        applySize();
    }

    /** The popup's height: in dp when inDp is true, otherwise in pixels. */
    public void setHeight(int height, boolean inDp) {
        this.height = inDp ? Math.round(height * context.getResources().getDisplayMetrics().density) : height;
        applySize();
    }

    /** Rounded corners: the plain dialog draws none. */
    public void setUseRadius(boolean useRadius) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the popup placed by the gravity (e.g. Gravity.CENTER). */
    public void show(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(gravity);
        dialog.show();
        applySize();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applySize() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}

// Stand-in for PopupLayout (com.codingending.popuplayout), which Maven Central does not serve: shows
// a given view in a Dialog of the given width (in dp or pixels), and dismisses it.
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PopupLayout {
    private final Dialog dialog;
    private final Context context;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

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
        applyWidth();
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
        applyWidth();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applyWidth() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
    }
}

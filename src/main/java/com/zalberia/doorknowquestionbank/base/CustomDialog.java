/*
 * Builds the whole dialog in its constructor from the Builder's collected settings: the layout,
 * click listeners, theme, animation, gravity, size and offset. Each build() inflates a new layout,
 * so one Builder can make several independent dialogs. setView is required, since the default
 * layout id of 0 cannot be inflated.
 */
package com.zalberia.doorknowquestionbank.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around one layout, made with its Builder:
 * CustomDialog.Builder(ctx).setView(layout).addViewOnclick(id, listener).setDialogAnim(style)
 * .cancelTouchout(false).build(), then findView(id) and show(). The builder's calls may come in any
 * order; the layout is inflated in build().
 */
public class CustomDialog extends Dialog {
    private final View view;

    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no root, so the root element's own layout size is dropped, and the window
        // attributes below decide the size.
        view = LayoutInflater.from(getContext()).inflate(builder.layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // A listener whose id is not in the layout is silently ignored.
        for (int i = 0; i < builder.clicks.size(); i++) {
            View target = view.findViewById(builder.clicks.keyAt(i));
            if (target != null) target.setOnClickListener(builder.clicks.valueAt(i));
        }
        Window window = getWindow();
        // Without a window, none of the window settings below apply.
        if (window == null) return;
        if (builder.style == 0) {
            // Without a style of its own the dialog shows only its layout, with no frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 0 keeps the theme's own animations.
        if (builder.anim != 0) window.setWindowAnimations(builder.anim);
        window.setGravity(builder.gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        // widthFull wins over selfAdaption. Clearing the decor view's padding lets MATCH_PARENT
        // reach the screen edges.
        if (builder.widthFull) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (builder.selfAdaption) {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Height precedence is heightFull, then a positive heightDp, then selfAdaption. With none
        // set, the theme's height stays.
        if (builder.heightFull) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (builder.heightDp > 0) {
            // Rounded to pixels: 300dp at density 2.75 gives 825 + 0.5, which truncates to 825.
            lp.height = (int) (builder.heightDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        } else if (builder.selfAdaption) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Pixel offsets measured from the gravity position; 0 leaves the dialog where gravity puts
        // it.
        lp.x = builder.x;
        lp.y = builder.y;
        window.setAttributes(lp);
    }

    /**
     * A view of the dialog's layout, or null when the layout has no view with that id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The unchecked cast throws at the caller if the view is not of the expected type.
        return (T) view.findViewById(id);
    }

    /**
     * The dialog's whole layout.
     */
    public View getDialogView() {
        return view;
    }

    public static class Builder {
        private final Context context;
        private int layout;
        private int style;
        private int anim;
        private int gravity = Gravity.CENTER;
        private boolean widthFull;
        private boolean heightFull;
        private int heightDp;
        private int x;
        private int y;
        private boolean selfAdaption;
        /**
         * Defaults to true, so a touch outside closes the dialog unless the caller says otherwise.
         */
        private boolean cancelTouchout = true;
        /**
         * Keyed by view id and applied in build(); put replaces an earlier listener for the same
         * id.
         */
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog's layout resource. */
        public Builder setView(int layout) {
            this.layout = layout;
            return this;
        }

        /** The dialog's theme (a style resource). */
        public Builder setDialogStyle(int style) {
            this.style = style;
            return this;
        }

        /** The window's enter and exit animations (a style resource). */
        public Builder setDialogAnim(int anim) {
            this.anim = anim;
            return this;
        }

        /** Where the window sits, as Gravity flags (centre by default). */
        public Builder setDialogPosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidthFull(boolean widthFull) {
            this.widthFull = widthFull;
            return this;
        }

        public Builder setHeightFull(boolean heightFull) {
            this.heightFull = heightFull;
            return this;
        }

        /** A fixed window height in dp. */
        public Builder setHeightDP(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        /** Offset from the position set by setDialogPosition, in pixels. */
        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** The window takes the size of its layout. */
        public Builder setSelfAdaption(boolean selfAdaption) {
            this.selfAdaption = selfAdaption;
            return this;
        }

        /** Whether a touch outside the window closes it (it does by default). */
        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /** A click listener for a view of the layout; a later one for the same id replaces it. */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}

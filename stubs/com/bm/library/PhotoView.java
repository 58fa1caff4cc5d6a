// Stand-in for bm-library's PhotoView (com.bm.library, not served here): an ImageView that keeps its zoom settings
// (enabled gestures, maximum scale, animation time and interpolator) and reports its Info; animations jump to their end
// (animaTo runs its callback at once) and no gesture zooms.
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean enabled;
    private float maxScale = 2.5f;
    private int animaDuring = 340;
    private Interpolator interpolator;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns zoom gestures on. */
    public void enable() {
        enabled = true;
    }

    /** The view's and the drawable's bounds now, scale 1. */
    public Info getInfo() {
        RectF rect = new RectF(getLeft(), getTop(), getRight(), getBottom());
        RectF image = getDrawable() == null ? new RectF()
                : new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        return new Info(rect, image, 1f);
    }

    public void animaFrom(Info info) {
    }

    public void animaTo(Info info, Runnable completeCallBack) {
        if (completeCallBack != null) completeCallBack.run();
    }

    public int getAnimaDuring() {
        return animaDuring;
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}

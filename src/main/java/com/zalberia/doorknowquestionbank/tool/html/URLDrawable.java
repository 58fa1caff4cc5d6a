/*
 * Forwards draw, alpha and colour filter to the inner drawable and draws nothing while there is
 * none. After setDrawable, invalidateSelf asks the hosting view to redraw.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawable that Html gets for an <img> at once: empty until the loaded picture is set into
 * it with setDrawable.
 */
public class URLDrawable extends Drawable {
    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha or a colour filter set before setDrawable is not kept for the picture set later.
        if (drawable != null) drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, because the inner picture's opacity is unknown or
        // absent.
        return PixelFormat.TRANSLUCENT;
    }
}

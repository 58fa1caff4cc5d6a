// Stand-in for bm-library PhotoView's Info: where the image and the view stood when it was taken.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF rect = new RectF();
    final RectF imageRect = new RectF();
    final float scale;

    Info(RectF rect, RectF imageRect, float scale) {
        this.rect.set(rect);
        this.imageRect.set(imageRect);
        this.scale = scale;
    }
}

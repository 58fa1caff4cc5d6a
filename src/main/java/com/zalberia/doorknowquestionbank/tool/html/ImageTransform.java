/*
 * Picasso transformation that resizes a loaded bitmap against the screen width: images narrower
 * than a fifth of it are doubled, images wider than it shrink to that width keeping aspect ratio,
 * and the rest keep their size; a newly made bitmap replaces the recycled source.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.graphics.Bitmap;

import com.zalberia.doorknowquestionbank.CsApp;
import com.squareup.picasso.Transformation;

import me.jessyan.autosize.utils.ScreenUtils;

public class ImageTransform implements Transformation {

    private String Key = "ImageTransform";

    @Override
    public Bitmap transform(Bitmap source) {
        int screeWidth = CsApp.getContext().getResources().getDisplayMetrics().widthPixels;
        // Only used as a nonzero check below; e.g. a 1080-px display and a 400×200 source give
        // 540.
        int screeHeight = (int) (screeWidth * ((double) source.getHeight() / source.getWidth()));
        if (source.getWidth() == 0) {
            return source;
        }

        Bitmap target;
        if (screeHeight != 0 && screeWidth != 0) {
            int[] screenSize = ScreenUtils.getScreenSize(CsApp.getContext());

            int targetWidth = 0;
            int targetHeight = 0;

            // With a 1080-px screen the limit is 216, so a 200×100 image becomes 400×200.
            if (source.getWidth() < (screenSize[0] / 5)) {
                targetWidth = source.getWidth() * 2;
                targetHeight = source.getHeight() * 2;
            } else if (source.getWidth() > screenSize[0]) {
                // 按屏幕宽度等比缩放
                targetWidth = screenSize[0];
                // Long multiplication avoids int overflow; a 2000×1000 image on 1080 px gives
                // 1080×540.
                targetHeight = (int) ((long) screenSize[0] * source.getHeight() / source.getWidth());
            } else {
                targetWidth = source.getWidth() > 0 ? source.getWidth() : 1;
                targetHeight = source.getHeight() > 0 ? source.getHeight() : 1;
            }

            // Covers a height rounding to 0, e.g. a very wide, thin image.
            if (targetWidth <= 0 || targetHeight <= 0) {
                targetWidth = 100;
                targetHeight = 50;
            }
            target = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // createScaledBitmap can return the source itself at equal size, and recycling it
            // would break the returned bitmap.
            if (target != source) {
                source.recycle();
            }
            return target;

        }
        return source;
    }

    @Override
    public String key() {
        return Key;
    }
}

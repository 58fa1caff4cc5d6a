/*
 * Turns a bitmap into PNG bytes for a share thumbnail.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helper from the WeChat SDK sample: the thumbnail bytes of a share message.
 */
public class Util {

    /**
     * The bitmap as PNG bytes, recycling it afterwards when asked. A null bitmap gives no bytes.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) return new byte[0];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bytes are already in output when the bitmap is recycled, and the caller must not
        // draw that bitmap afterwards.
        if (needRecycle) bmp.recycle();
        return output.toByteArray();
    }
}

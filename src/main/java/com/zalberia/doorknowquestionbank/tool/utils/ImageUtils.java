/*
 * Converts drawables to bitmaps and writes bitmaps as PNG files in app-specific storage.
 * drawableToBitmap is static and needs no context. saveBitmap uses the context given to
 * newInstance to find its folder, and an empty result from it makes ShareUtils.sharePic show its
 * failure toast.
 */
package com.zalberia.doorknowquestionbank.tool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a drawable into a bitmap and saves bitmaps as PNG files, for sharing pictures.
 */
public class ImageUtils {
    /**
     * Used only by saveBitmap to find the storage folders.
     */
    private final Context context;

    private ImageUtils(Context context) {
        this.context = context;
    }

    public static ImageUtils newInstance(Context context) {
        return new ImageUtils(context);
    }

    /**
     * The drawable's own bitmap when it has one, otherwise the drawable drawn at its intrinsic size
     * (1 x 1 when it has none, and for a null drawable).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so recycling or changing the result
        // affects the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Drawables with no intrinsic size, such as a plain color, report -1. The max with 1 keeps
        // createBitmap from getting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before, which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as PNG in the app's picture folder (its files folder when there is no
     * external storage) under the given name plus ".png", replacing an older file of that name.
     * name "/share_img_mine" gives ".../Pictures/share_img_mine.png". Returns the file's path, or
     * "" when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        // An existing folder is used as it is. If the folder is missing and cannot be made, the
        // empty string signals failure.
        if (!dir.exists() && !dir.mkdirs()) return "";
        // Only one leading slash is dropped. A name with further slashes names a subfolder of dir,
        // which is not created here.
        String fileName = name.startsWith("/") ? name.substring(1) : name;
        File file = new File(dir, fileName + ".png");
        // FileOutputStream truncates an older file of the same name, and try-with-resources closes
        // the stream on both the success and the exception path.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}

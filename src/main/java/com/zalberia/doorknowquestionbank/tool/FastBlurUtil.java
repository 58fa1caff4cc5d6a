/*
 * Fetches an image on a new thread, shrinks it, blurs it with a two-pass box blur and posts the
 * result to the main looper. GetUrlBitmap runs the whole chain. toBlur also works on its own with
 * any bitmap, and blur does the per-line averaging for both of its passes.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback;

import java.io.InputStream;
import java.net.URL;

/**
 * Blurred backgrounds: a picture fetched from a URL, scaled down and blurred.
 */
public class FastBlurUtil {

    /**
     * Fetches the picture off the main thread, shrinks it by scale, blurs it and hands the bitmap
     * to the callback on the main thread. A picture that cannot be fetched gives no callback.
     */
    public static void GetUrlBitmap(final String url, final int scale, final clickCallback callback) {
        // Each call starts a new plain thread that nothing cancels, so the callback can arrive
        // after the caller's screen is gone.
        new Thread(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any failure to open or read the URL ends the thread quietly. So does a null from
                // decodeStream for unreadable data.
                return;
            }
            if (bitmap == null) return;
            // scale must be positive: 0 throws ArithmeticException on the worker thread, and then
            // no callback comes. Example: a 1080×720 picture with scale 10 becomes 108×72. max(1,
            // …) keeps a tiny result at least one pixel wide and high.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                    Math.max(1, bitmap.getHeight() / scale), false);
            Bitmap blurred = toBlur(small, 8);
            new Handler(Looper.getMainLooper()).post(() -> callback.onClick(blurred));
        }).start();
    }

    /**
     * A box blur of the given radius, across then down; answers a new bitmap.
     */
    public static Bitmap toBlur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        // The first pass blurs each row from pixels into pass. The second blurs each column of
        // pass back into pixels, so pixels holds the final result.
        blur(pixels, pass, w, h, radius, 1, w);
        blur(pass, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours along lines of length len, step apart, lines lineStep apart. */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut off and n shrinks. With radius 8, pixel 0
                // averages 9 pixels and an inner pixel averages 17.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // >>> keeps the alpha byte unsigned. Each channel sum is at most 255 × (2 ×
                    // radius + 1).
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                // Integer division truncates each channel average before the channels are packed
                // back into ARGB.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

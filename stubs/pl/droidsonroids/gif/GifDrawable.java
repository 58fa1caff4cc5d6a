// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The library is served,
// but it decodes through its own native library, which cannot load on a desktop JVM. This
// drawable decodes the GIF resource with the platform's BitmapFactory and draws its first frame;
// start() and stop() only switch whether it counts as running (the frames are not played).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    /** The GIF of a raw or drawable resource. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException {
        frame = BitmapFactory.decodeResource(res, id);
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

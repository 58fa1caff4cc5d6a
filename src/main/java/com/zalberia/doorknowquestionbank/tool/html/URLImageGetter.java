/*
 * Gives Html.fromHtml an empty URLDrawable for each image at once and fills it in when Picasso
 * delivers the bitmap. getDrawable registers a Target and passes it to ImageLoad. On load, the
 * target sizes the bitmap, installs it in the URLDrawable and re-sets the TextView's text so
 * layout uses the new bounds.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.CsApp;
import com.zalberia.doorknowquestionbank.tool.DensityUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

public class URLImageGetter implements Html.ImageGetter {
    TextView tv_image;
    Context c;
    int maxheight, maxwidth;
    /**
     * Stored as the TextView's tag; Picasso holds Targets only weakly, so this list keeps each one
     * reachable until its load ends.
     */
    private List<Target> targets = new ArrayList<>();

    public URLImageGetter(TextView textView, Context context,int maxheight, int maxwidth) {
        this.tv_image = textView;
        this.c = context;
        this.maxheight = maxheight;
        this.maxwidth = maxwidth;
        textView.setTag(targets);
    }

    /**
     * 全解析
     */
    public URLImageGetter(TextView textView, Context context, boolean isFull) {
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int width;
                int height;
                int[] wh = ScreenUtils.getScreenSize(CsApp.getContext());
                // Images narrower than a fifth of the screen are doubled: on a 1080 px screen,
                // 200x100 becomes 400x200.
                if(bitmap.getWidth()<wh[0]/5){
                    width = bitmap.getWidth()*2;
                    height = bitmap.getHeight()*2;
                }else {
                    if (bitmap.getWidth() > wh[0]) {
                        width = wh[0];
                        // Wider than the screen scales down keeping aspect ratio: 2160x1000
                        // becomes 1080x500; the long cast keeps the product within range.
                        height = (int) ((long) wh[0] * bitmap.getHeight() / bitmap.getWidth());
                    } else {
                        width = bitmap.getWidth() == 0 ? 1 : bitmap.getWidth();
                        height = bitmap.getHeight() == 0 ? 1 : bitmap.getHeight();
                    }
                }


                // Fixed dp limits replace the computed size entirely, ignoring the bitmap's aspect
                // ratio.
                if(maxwidth!=0&&maxheight!=0){
                    //图片宽高改变,单位dp转px
                    width = DensityUtils.dp2px(c,maxwidth);
                    height = DensityUtils.dp2px(c,maxheight);
                }
                final Drawable drawable = new BitmapDrawable(bitmap);
                //重新设置图片大小
                drawable.setBounds(0, 0, width, height);
                urlDrawable.setDrawable(drawable);
                urlDrawable.setBounds(0, 0, width, height);
                tv_image.invalidate();
                // Setting the same text again forces a new layout that measures the drawable's new
                // bounds; invalidate alone only redraws.
                tv_image.setText(tv_image.getText());
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        targets.add(target);
        ImageLoad.loadPlaceholder(c, source, target);
        return urlDrawable;
    }
}

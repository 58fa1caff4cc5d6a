// Stand-in for youth5201314's Banner 1.4 (com.youth.banner.Banner), whose 1.4 API (ImageLoader,
// setImages) Maven Central does not serve: the XBanner stand-in's paging banner, with its pages
// filled by the image loader. A tap on a page reports its position to the banner listener, and
// after start() the pages turn by themselves.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends XBanner {
    private final List<Object> images = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        setmAdapter((banner, model, view, position) -> imageLoader.displayImage(getContext(), model, (ImageView) view));
        return this;
    }

    /** The images (each given to the image loader as the path of its page); shown from start(). */
    public Banner setImages(List<?> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        setOnItemClickListener((banner, position) -> listener.OnBannerClick(position));
        return this;
    }

    /** Shows the images from the first page and starts turning the pages. */
    public Banner start() {
        setData(images, null);
        startAutoPlay();
        return this;
    }
}

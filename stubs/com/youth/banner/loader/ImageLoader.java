// Stand-in for the youth Banner 1.4 ImageLoader: fills the ImageView of a banner page
// from the page's path (whatever element was given to Banner.setImages).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

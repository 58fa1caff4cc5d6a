// Stand-in for BGAProgressBar (cn.bingoogolapple:bga-progressbar), which Maven Central does not
// serve: a plain horizontal ProgressBar, whose progress and maximum the app sets.
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {
    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }
}

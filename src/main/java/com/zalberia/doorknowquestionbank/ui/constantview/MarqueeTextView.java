/*
 * A TextView that every constructor sets up as a single-line marquee repeating without end.
 * TextView animates a marquee only while it is focused or selected. So the view is marked selected
 * and reports itself focused at all times.
 */
package com.zalberia.doorknowquestionbank.ui.constantview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways without end when it is wider than the view (the brush
 * page's broadcast bar). It counts as focused, so it scrolls without taking the focus.
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is MARQUEE_FOREVER, so the scroll never stops after a set number of passes.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

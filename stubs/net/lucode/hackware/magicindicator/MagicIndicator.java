// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): a bar that
// shows its navigator and follows the selected page.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        navigator.attachTo(this);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.select(position);
    }
}

// Stand-in for NewbieGuide's OnGuideChangedListener (com.app.hubert.guide.listener).
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    /** The guide has appeared. */
    void onShowed(Controller controller);

    /** The guide has been taken off the screen. */
    void onRemoved(Controller controller);
}

// Stand-in for the Aliyun player demo module's ControlView (com.aliyun.vodplayerview.view.control): only its "more" button listener (the stand-in player has no control bar).
package com.aliyun.vodplayerview.view.control;

public class ControlView {
    public interface OnShowMoreClickListener {
        void showMore();
    }
}

// Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity between portrait and landscape.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The real class also follows the device's rotation sensor while enabled. This stand-in has no
 * sensor listener, so setEnable and releaseListener have nothing to switch; the activity turns
 * only through resolveByClick and backToProtVideo.
 */
public class OrientationUtils {
    private final Activity activity;

    /** The player is taken to match the real constructor; turning the screen does not need it. */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Switches between landscape and portrait (the full-screen button's tap). */
    public void resolveByClick() {
        activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Back to portrait if the activity was turned to landscape. */
    public void backToProtVideo() {
        if (isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        // No rotation sensor here: see the class comment.
    }

    public void releaseListener() {
        // No rotation sensor here: see the class comment.
    }

    private boolean isLandscape() {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}

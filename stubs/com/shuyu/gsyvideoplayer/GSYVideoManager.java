// Stand-in for GSYVideoPlayer's GSYVideoManager: only the back-key check for full-window mode.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private GSYVideoManager() {
    }

    /**
     * If a player is in full-window mode it leaves it (telling its callback's onQuitFullscreen) and
     * this returns true, so the back key goes no further; otherwise false.
     */
    public static boolean backFromWindowFull(Context context) {
        // The context is ignored; GSYVideoPlayer uses it to find the full-window player in that
        // activity.
        return StandardGSYVideoPlayer.leaveWindowFullscreen();
    }
}

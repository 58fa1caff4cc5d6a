// Stand-in for GSYVideoPlayer's GSYSampleCallBack: the player's events, each doing nothing until overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    /** The video at url is ready; objects are its title and the player. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The player left full-window mode; objects are its title and the player. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}

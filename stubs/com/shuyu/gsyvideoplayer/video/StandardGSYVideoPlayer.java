// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a view that keeps a video's URL, title and thumbnail and records playing it.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * There is no decoder or renderer: the thumbnail stays on screen, "playing" is a recorded state
 * (the start button shows play or pause), and the playback position never moves. Full-window mode
 * is a recorded state too (the view stays where it is); in it the lock button shows when the
 * options asked for one. Only one player is in full-window mode at a time.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static StandardGSYVideoPlayer fullscreenPlayer;

    private final FrameLayout thumbContainer;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;

    private String url;
    private String title;
    private boolean thumbPlay;
    private boolean needLockFull;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean playing;
    private boolean paused;
    private boolean locked;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        thumbContainer.setOnClickListener(v -> {
            if (thumbPlay && !playing && !paused) {
                startPlayLogic();
            }
        });
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setContentDescription("back");
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setContentDescription("start");
        startButton.setOnClickListener(v -> {
            if (playing) {
                onVideoPause();
            } else if (paused) {
                onVideoResume(false);
            } else {
                startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setContentDescription("fullscreen");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setContentDescription("lock");
        lockButton.setVisibility(GONE);
        // Locking only flips the flag and tells the listener; unlike the real player, the other
        // buttons stay shown and keep taking taps while locked.
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
        showPlayState();
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Full-window mode and this view are the same here, so the current player is always this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** Takes a new video; whatever was playing stops, and the new one waits to be started. */
    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        playing = false;
        paused = false;
        showPlayState();
    }

    public void setThumbImageView(View thumb) {
        thumbContainer.removeAllViews();
        if (thumb != null) {
            thumbContainer.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    /** Fitting tall videos to a landscape screen needs a picture; there is none here. */
    public void setNeedAutoAdaptation(boolean needAutoAdaptation) {
    }

    /** Marks the video playing and tells the callback it is prepared. Without a URL there is nothing to play. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        playing = true;
        paused = false;
        showPlayState();
        if (callBack != null) {
            callBack.onPrepared(url, title, this);
        }
    }

    public void onVideoPause() {
        if (playing) {
            playing = false;
            paused = true;
            showPlayState();
        }
    }

    /** Playing again where it paused; seek is about the decoder's position, which does not move here. */
    public void onVideoResume(boolean seek) {
        if (paused) {
            paused = false;
            playing = true;
            showPlayState();
        }
    }

    /** Stops, and leaves full-window mode without telling the callback. */
    public void release() {
        playing = false;
        paused = false;
        showPlayState();
        if (fullscreenPlayer == this) {
            fullscreenPlayer = null;
            lockButton.setVisibility(GONE);
        }
    }

    /** In the real player this is the player's index in a list; one player stands alone here. */
    public void setPlayPosition(int position) {
    }

    /** Milliseconds played: with no decoder, playback never moves, so always 0. */
    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    /** Enters full-window mode; hiding the action bar and status bar is not done here. */
    public void startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        // Returns nothing, unlike the real player, whose startWindowFullscreen returns the new
        // full-window player it builds.
        if (fullscreenPlayer == this) {
            return;
        }
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitWindowFullscreen();
        }
        fullscreenPlayer = this;
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
    }

    /** Turning to landscape enters full-window mode, and turning back to portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitWindowFullscreen();
        }
    }

    /** Makes the player in full-window mode, if any, leave it; false when there was none. */
    public static boolean leaveWindowFullscreen() {
        StandardGSYVideoPlayer player = fullscreenPlayer;
        if (player == null) {
            return false;
        }
        player.quitWindowFullscreen();
        return true;
    }

    /** Leaving full-window mode unlocks (telling the lock listener) and tells the callback. */
    private void quitWindowFullscreen() {
        if (fullscreenPlayer != this) {
            return;
        }
        fullscreenPlayer = null;
        lockButton.setVisibility(GONE);
        if (locked) {
            locked = false;
            if (lockClickListener != null) {
                lockClickListener.onClick(lockButton, false);
            }
        }
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
    }

    private void showPlayState() {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (fullscreenPlayer == this) {
            fullscreenPlayer = null;
        }
        super.onDetachedFromWindow();
    }
}

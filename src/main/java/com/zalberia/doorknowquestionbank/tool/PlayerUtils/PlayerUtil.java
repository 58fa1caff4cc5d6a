/*
 * Drives one shared video player through static fields. Callers first assign detailPlayer and
 * orientationUtils, then obtain the singleton with a context. They then call initPlayer to strip
 * the title and back button and enable rotation. PlayUrl builds a fresh option set with a cover
 * image, playback callbacks and a lock listener, applies it to detailPlayer, and wires the
 * fullscreen button. setPosition and getPosition pass straight through to the same player, so
 * every method depends on that static field being set.
 */
package com.zalberia.doorknowquestionbank.tool.PlayerUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * <pre>
 *     desc   : 视频播放类
 * </pre>
 */
public class PlayerUtil {

    // 视频播放器
    public static StandardGSYVideoPlayer detailPlayer;
    // 播放适配工具
    public static OrientationUtils orientationUtils;
    // 视频播放配置
    public static GSYVideoOptionBuilder gsyVideoOption;

    public static Boolean isPause = false;
    /**
     * Set to true in the onPrepared callback registered by PlayUrl; nothing in this class sets it
     * back to false.
     */
    public static Boolean isPlay = false;

    private String tag = "PlayerUtil";

    /**
     * Overwritten on every getInstance call, so PlayUrl builds its cover view and enters
     * fullscreen with the most recent caller's context.
     */
    private static Context mContext;

    /**
     * volatile so the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile PlayerUtil mInstance = null;

    /**
     * 获取视频播放工具类的实例
     *
     * @param context 上下文对象
     * @return 视频播放工具类实例
     */
    public static PlayerUtil getInstance(Context context) {
        // Assigned before the null check, so even callers that get the existing instance replace
        // the stored context.
        mContext = context;

        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (PlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new PlayerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化视频播放器
     */
    public void initPlayer() {
        // 按照gsy的基本步骤依次初始化视频播放器
        if (detailPlayer == null) {
            // If either static field is still null, the method only logs and returns, and the
            // player keeps its default title, back button and rotation behaviour.
            Log.d(tag,"detailPlayer is null");
            return;
        }
        if (orientationUtils == null) {
            Log.d(tag,"orientationUtils is null");
            return;
        }
        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        detailPlayer.setNeedAutoAdaptation(true);
        // Lets orientationUtils follow device rotation from the start.
        orientationUtils.setEnable(true);
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频播放 URL
     */
    public void PlayUrl(String videoUrl, String videoTitle, String videoImg) {

        //增加封面
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads videoImg into the cover view through the project image helper, with a bundled
        // mipmap passed as the third argument.
        PicassoUtils.INSTANCE.loadfilletUrl(videoImg, imageView, R.mipmap.discover_banner_img);

        // A new builder on each call replaces the shared gsyVideoOption; build(detailPlayer) at
        // the end of the chain applies it, so detailPlayer must already be set.
        gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setStartAfterPrepared(true)
                .setNeedLockFull(true)
                .setThumbPlay(true)

                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(videoTitle);
        //设置视频播放回调
        gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once the video is ready, rotation is re-enabled and isPlay is flagged for
                // callers that read it.
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                if (orientationUtils != null) {
                    // Leaving fullscreen returns the activity to portrait; the null check covers
                    // orientationUtils being cleared while playback runs.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        //设置锁屏
        gsyVideoOption.setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                // Locking the screen turns off rotation following, and unlocking turns it back on:
                // lock true gives setEnable(false).
                orientationUtils.setEnable(!lock);
            }
        }).build(detailPlayer);
        // Replaces the button's default handler so the orientation helper is told first, then the
        // player switches to window fullscreen using the stored context.
        detailPlayer.getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            detailPlayer.startWindowFullscreen(mContext, true, true);
        });
    }

    /**
     * 设置视频播放位置
     *
     * @param position 视频播放位置
     */
    public void setPosition(int position) {
        // Delegates directly, so detailPlayer must be non-null.
        detailPlayer.setPlayPosition(position);
    }

    /**
     * 获取视频播放位置
     *
     * @return 视频播放位置
     */
    public int getPosition() {
        // Reads the current playback position from the same shared player.
        return detailPlayer.getCurrentPositionWhenPlaying();
    }
}

// Stand-in for the Aliyun player demo module's AliyunVodPlayerView (modified by the app): a FrameLayout that decodes and draws nothing; tests play it with advance(ms), give durations with setMediaDuration(vid or uri, seconds), and read isPlaying() and getSource().
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * A source (vid or uri) is prepared on the main thread's next turn: onPrepared, then play if auto
 * play is on. Positions read by the app (getCurrentPosition, the progress listener, getDuration)
 * are in seconds, as the app's module reported them; seekTo and advance take ms. Events the
 * stand-in never has (network changes, quality changes, errors, STS expiry, SEI, loading, the
 * control bar's buttons) have setters that keep nothing.
 */
public class AliyunVodPlayerView extends FrameLayout {
    public enum Theme { Blue }

    public enum PlayViewType { Download, ScreenCast }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnStoppedListener {
        void onStop();
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    /** position in seconds. */
    public interface OnPlayerViewProgressListener {
        void onProgress(int position);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnSeekStartListener {
        void onSeekStart();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** Lengths in seconds of the media a vid or uri names, as the VOD service would know them. */
    private static final Map<String, Integer> MEDIA_DURATIONS = new HashMap<>();

    public static void setMediaDuration(String vidOrUri, int seconds) {
        MEDIA_DURATIONS.put(vidOrUri, seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private int sourceCount;
    private boolean prepared, playing, completed, autoPlay;
    private long positionMs;
    private float speed = 1.0f, volume = 1.0f;
    private int brightness;
    private PlayerConfig playerConfig = new PlayerConfig();
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private OnSeekStartListener onSeekStartListener;
    private OnStoppedListener onStoppedListener;
    private OnPlayerViewProgressListener onProgressListener;
    private OnOrientationChangeListener onOrientationChangeListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVidSts(VidSts vidSts) {
        setSource(vidSts.getVid());
    }

    public void setLocalSource(UrlSource urlSource) {
        setSource(urlSource.getUri());
    }

    private void setSource(String key) {
        source = key;
        prepared = playing = completed = false;
        positionMs = 0;
        final int count = ++sourceCount;
        handler.post(() -> {
            if (count != sourceCount) return;
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared();
            if (autoPlay) start();
        });
    }

    /** The vid or uri last set, or null. */
    public String getSource() {
        return source;
    }

    /** Plays a prepared source that has not completed. */
    public void start() {
        if (prepared && !completed) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops playback; the source must be set again to play. */
    public void reset() {
        prepared = playing = completed = false;
        positionMs = 0;
        sourceCount++;
        if (onStoppedListener != null) onStoppedListener.onStop();
    }

    public void onResume() {
        start();
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        reset();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Seconds. */
    public int getCurrentPosition() {
        return (int) (positionMs / 1000);
    }

    /** Seconds; 0 while unknown (no setMediaDuration for the source). */
    public int getDuration() {
        Integer seconds = source == null ? null : MEDIA_DURATIONS.get(source);
        return seconds == null ? 0 : seconds;
    }

    /**
     * Both listeners run at once inside this call, whereas the real player reports a seek as
     * complete later, through its own events.
     */
    public void seekTo(int positionMs) {
        if (onSeekStartListener != null) onSeekStartListener.onSeekStart();
        long end = getDuration() * 1000L;
        this.positionMs = Math.max(0, end > 0 ? Math.min(positionMs, end) : positionMs);
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
    }

    /**
     * Plays ms of the media while playing: the progress listener hears each whole second reached
     * (a listener may pause), and at the known duration playback completes.
     */
    public void advance(long ms) {
        long target = positionMs + Math.min(ms, Long.MAX_VALUE - positionMs);
        long end = getDuration() * 1000L;
        if (end > 0) target = Math.min(target, end);
        while (playing && positionMs < target) {
            positionMs = Math.min(target, (positionMs / 1000 + 1) * 1000);
            if (positionMs % 1000 == 0 && onProgressListener != null) {
                onProgressListener.onProgress(getCurrentPosition());
            }
        }
        if (playing && end > 0 && positionMs >= end) {
            playing = false;
            completed = true;
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        onSeekStartListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setOnPlayerViewProgressListener(OnPlayerViewProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        onOrientationChangeListener = listener;
    }

    /**
     * Only the mode is recorded and the listener told, and isReverse is ignored; the module's view
     * also sets the activity's requested orientation, using reverse landscape when isReverse is
     * true.
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        screenMode = mode;
        if (onOrientationChangeListener != null) onOrientationChangeListener.orientationChange(false, mode);
    }

    public void changedPortrait() {
        changeScreenMode(AliyunScreenMode.Small, false);
    }

    /** Back in full screen returns to portrait and is taken; other keys are left to the activity. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changedPortrait();
            return false;
        }
        return true;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public float getCurrentSpeed() {
        return speed;
    }

    /**
     * Only stored: advance moves the position by exactly the given ms whatever the speed, whereas
     * the real player at 2.0 covers twice the media per second.
     */
    public void changeSpeed(SpeedValue value) {
        speed = value.value;
    }

    public float getCurrentVolume() {
        return volume;
    }

    /**
     * Kept only for getCurrentVolume; nothing gets louder or quieter, unlike the module's view,
     * which passes the volume to the player.
     */
    public void setCurrentVolume(float volume) {
        this.volume = volume;
    }

    public int getScreenBrightness() {
        return brightness;
    }

    public void setScreenBrightness(int brightness) {
        this.brightness = brightness;
    }

    public Map<String, String> getAllDebugInfo() {
        return new HashMap<>();
    }

    // Nothing is drawn: no title, cover, theme or control bar; nothing is cached.
    public void SetVideoTitle(String title) {
    }

    public void setCoverResource(int resId) {
    }

    public void setCoverUri(String uri) {
    }

    public void updateScreenShow() {
    }

    public void setTheme(Theme theme) {
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
    }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener listener) {
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
    }

    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
    }

    public void setSeiDataListener(IPlayer.OnSeiDataListener listener) {
    }
}

// Stand-in for the Aliyun player demo module's ShowMoreView (com.aliyun.vodplayerview.view.more): an empty "more" panel; the stand-in player has no control bar, so nothing opens it.
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class ShowMoreView extends LinearLayout {
    public interface OnDownloadButtonClickListener {
        void onDownloadClick();
    }

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    /**
     * The value is ignored and nothing is inflated here, unlike the demo module's panel, which
     * builds its speed, brightness and volume controls and starts them from this value.
     */
    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
    }

    /** Shows or hides one of the panel's optional buttons (0, 1, 2); the empty panel has none. */
    public void setViewvisibility(int index, boolean visible) {
    }

    /**
     * This setter and every other setter below keep nothing here, so no listener is ever called;
     * the module's panel stores them and calls them from its buttons and bars.
     */
    public void setOnDownloadButtonClickListener(OnDownloadButtonClickListener listener) {
    }

    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener listener) {
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
    }

    public void setBrightness(int brightness) {
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
    }

    public void setVoiceVolume(float volume) {
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
    }
}

/*
 * Adapts the JzvdStd player for audio played through JZMediaIjkPlayer. The poster image and start
 * button are forced visible after the base class switches UI states, and pause states get their
 * own icon. Poster taps while playing or paused toggle the controls, and the fullscreen button is
 * ignored. updateStartImage picks the start button icon and the replay label from the current
 * state.
 */
package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.brameno.mdyjh.R;

public class JzvdStdAudio extends JzvdStd {
    public JzvdStdAudio(Context context) {
        super(context);
    }

    public JzvdStdAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        // The title argument is dropped: the data source gets the URL with an empty title, and
        // JZMediaIjkPlayer is the media engine.
        setUp(new JZDataSource(url, ""), screen, JZMediaIjkPlayer.class);
    }

    @Override
    public void onClick(View v) {
        // Poster taps toggle the controls only while playing or paused; in other states they go to
        // super, as do taps on all views except fullscreen.
        if (v.getId() == R.id.poster && (getCurrentState() == JzvdStd.STATE_PLAYING || getCurrentState() == JzvdStd.STATE_PAUSE)) {
            onClickUiToggle();
        } else if (v.getId() == R.id.fullscreen) {
            // 音频播放不响应全屏按钮
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Runs after super, so the start button ends up visible whatever the base method set; the
        // other overrides follow the same order.
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jz_click_pause_selector);
        // The poster is forced visible after super in both playing and paused states.
        posterImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jz_click_pause_selector);
        posterImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        posterImageView.setVisibility(View.VISIBLE);
        // Paused states show md_zy_yye as the start icon, the same one updateStartImage uses for
        // any state other than playing, error or auto complete.
        startButton.setImageDrawable(getResources().getDrawable(R.mipmap.md_zy_yye));
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        startButton.setVisibility(VISIBLE);
        startButton.setImageDrawable(getResources().getDrawable(R.mipmap.md_zy_yye));
        posterImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void updateStartImage() {
        if (getCurrentState() == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(INVISIBLE);
        } else if (getCurrentState() == STATE_ERROR) {
            // On error both the button and the replay label are hidden; on auto complete the
            // replay icon and label are shown.
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        } else if (getCurrentState() == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(VISIBLE);
        } else {
            // Any other state changes only the icon and leaves the button's visibility as it was.
            startButton.setImageDrawable(getResources().getDrawable(R.mipmap.md_zy_yye));
            replayTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads the state field inherited from the player base class.
     */
    private int getCurrentState() {
        return state;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jz_standard_audio;
    }
}

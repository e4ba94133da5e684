/*
 * Extends JzvdStd for video played through JZMediaIjkPlayer and adds an optional mute toggle.
 * setMuteVisibility shows the iv_mute view and routes its clicks here, and that view's selected
 * flag holds the choice: unselected means muted. setMute applies the flag to the media interface
 * on each toggle click and each time playback starts, so the choice carries over to new playback.
 */
package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JzvdStd;

import com.brameno.mdyjh.R;

public class JzvdStdVideo extends JzvdStd {
    /**
     * Set by setMuteVisibility; while it is false setMute does nothing and the volume is left to
     * the base player.
     */
    private boolean is_mute_show = false;

    public JzvdStdVideo(Context context) {
        super(context);
    }

    public JzvdStdVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getCurrentState() {
        return state;
    }

    private JZMediaInterface getMediaInterface() {
        return mediaInterface;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mute) {
            // The selected flag is flipped before setMute reads it, and the click then also goes
            // to super.
            v.setSelected(!v.isSelected());
            setMute();
        }
        super.onClick(v);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        // The title argument is dropped: the data source gets the URL with an empty title, and
        // JZMediaIjkPlayer is the media engine.
        setUp(new JZDataSource(url, ""), screen, JZMediaIjkPlayer.class);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Runs after super so the current media interface gets the mute choice each time playback
        // starts.
        setMute();
    }

    /**
     * Mute only works after a call with true, which enables setMute and makes this player the
     * iv_mute click listener. Hiding it later leaves the volume as last set.
     */
    public void setMuteVisibility(boolean is_show) {
        is_mute_show = is_show;
        if (is_show) {
            findViewById(R.id.iv_mute).setVisibility(VISIBLE);
            findViewById(R.id.iv_mute).setOnClickListener(this);
        } else {
            findViewById(R.id.iv_mute).setVisibility(GONE);
        }
    }

    private void setMute() {
        if (is_mute_show && null != getMediaInterface()) {
            // An unselected iv_mute mutes: if it starts unselected, playback begins at volume (0,
            // 0), and one tap selects it and sets (1, 1).
            if (!findViewById(R.id.iv_mute).isSelected()) {
                getMediaInterface().setVolume(0, 0);
            } else {
                getMediaInterface().setVolume(1, 1);
            }
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jz_standard_video;
    }
}

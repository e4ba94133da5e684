/*
 * Plays a list row's video through JZMediaIjkPlayer and keeps a mute flag that is reapplied to the
 * media engine whenever playback reaches the playing state.
 */
package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * Inline player of a list row; it can be muted, and the mute holds across restarts.
 */
public class MDListVideoPlayer extends JzvdStd {

    private boolean mMute = false;

    public MDListVideoPlayer(Context context) {
        super(context);
    }

    public MDListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen, JZMediaIjkPlayer.class);
    }

    public void setMute(boolean mute) {
        mMute = mute;
        // Before playback there is no engine; the flag is only stored and applied later from
        // onStatePlaying.
        if (mediaInterface != null) {
            float volume = mute ? 0 : 1;
            mediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Reapplies the stored choice to whichever engine is now playing.
        setMute(mMute);
    }
}

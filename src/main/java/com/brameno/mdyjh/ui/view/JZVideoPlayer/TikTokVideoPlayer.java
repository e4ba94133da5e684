/*
 * Sets up every video with looping on and plays it through JZMediaIjkPlayer. Taps on the video
 * surface are handled by the standard player first. Each such tap is then reported with the index
 * last passed to setPosition.
 */
package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.brameno.mdyjh.R;

/**
 * Full-page player of the short-video feed. It loops, and a tap on the picture is reported with
 * the page's position.
 */
public class TikTokVideoPlayer extends JzvdStd {

    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * Holds whatever index was set last, so a reused view reports its old page unless setPosition
     * is called again.
     */
    private int mPosition;
    private OnVideoClickListener mListener;

    public TikTokVideoPlayer(Context context) {
        super(context);
    }

    public TikTokVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setListener(OnVideoClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setUp(String url, String title, int screen) {
        JZDataSource dataSource = new JZDataSource(url, title);
        // Looping is set on the data source before it is handed to setUp.
        dataSource.looping = true;
        setUp(dataSource, screen, JZMediaIjkPlayer.class);
    }

    @Override
    public void onClick(View v) {
        // The standard handling runs first; the listener call is only added after it.
        super.onClick(v);
        if (v.getId() == R.id.surface_container && mListener != null) {
            mListener.onVideoClick(mPosition);
        }
    }
}

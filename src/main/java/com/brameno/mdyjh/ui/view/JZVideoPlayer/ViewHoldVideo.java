package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import cn.jzvd.Jzvd;

/**
 * List holder that keeps the row's player, so the row can be started and stopped as an
 * AutoPlayItem.
 */
public class ViewHoldVideo extends BaseViewHolder implements AutoPlayItem {

    private Jzvd mVideoView;

    public ViewHoldVideo(View view) {
        super(view);
    }

    public void setVideoView(Jzvd videoView) {
        mVideoView = videoView;
    }

    @Override
    public View getAutoPlayView() {
        return mVideoView;
    }

    @Override
    public void setActive() {
        if (mVideoView != null && mVideoView.state != Jzvd.STATE_PLAYING) {
            mVideoView.startVideo();
        }
    }

    @Override
    public void deactivate() {
        if (mVideoView != null && mVideoView == Jzvd.CURRENT_JZVD) {
            Jzvd.releaseAllVideos();
        }
    }
}

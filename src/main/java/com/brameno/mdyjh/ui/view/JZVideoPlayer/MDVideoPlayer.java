package com.brameno.mdyjh.ui.view.JZVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.brameno.mdyjh.R;

/**
 * The app's full player: a "more" button, a back button the screen can show, live streams without
 * a progress bar, progress dragging that can be locked, an ad mode with a countdown and a detail
 * link, a start position, and a listener for the playing states.
 */
public class MDVideoPlayer extends JzvdStd {

    public interface onStateListener {
        void onStatePause();

        void onStatePlaying();

        void onStateError();

        void onAutoComplete();

        void onClickMore();
    }

    public interface onAdListener {
        void onClickAd();
    }

    private onStateListener mStateListener;
    private onAdListener mAdListener;
    private View mMoreView;
    private View mAdLayout;
    private TextView mAdTimeView;
    private int mBackVisibility = GONE;
    private boolean mCanControlProcess = true;
    private boolean mLive = false;

    public MDVideoPlayer(Context context) {
        super(context);
    }

    public MDVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mMoreView = findViewById(R.id.iv_more);
        mAdLayout = findViewById(R.id.ll_ad);
        mAdTimeView = findViewById(R.id.tv_ad_time);
        mMoreView.setOnClickListener(this);
        findViewById(R.id.tv_ad_detail).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_md_video_player;
    }

    public void setUp(String url, int screen) {
        mLive = false;
        setUp(new JZDataSource(url, ""), screen, JZMediaIjkPlayer.class);
    }

    /**
     * @param seekMs where playback starts, in milliseconds
     */
    public void setUp(String url, String title, int screen, long seekMs) {
        mLive = false;
        setUp(new JZDataSource(url, title), screen, JZMediaIjkPlayer.class);
        seekToInAdvance = seekMs;
    }

    /**
     * A live stream: no progress bar or times, and no seeking.
     */
    public void setLiveUp(String url, int screen) {
        mLive = true;
        setUp(new JZDataSource(url, ""), screen, JZMediaIjkPlayer.class);
    }

    public void setStateListener(onStateListener listener) {
        mStateListener = listener;
    }

    public void setAdListener(onAdListener listener) {
        mAdListener = listener;
    }

    public void setMoreVisible(int visibility) {
        mMoreView.setVisibility(visibility);
    }

    public void setBackVisible(int visibility) {
        mBackVisibility = visibility;
        backButton.setVisibility(visibility);
    }

    /**
     * False locks the progress: the bar and the seek gesture no longer move the position.
     */
    public void setCanControlProcess(boolean canControl) {
        mCanControlProcess = canControl;
        progressBar.setEnabled(canControl);
    }

    /**
     * An ad shows its countdown and detail link and cannot be sought.
     */
    public void setAdPlayer(boolean isAd) {
        mAdLayout.setVisibility(isAd ? VISIBLE : GONE);
        if (isAd) {
            setCanControlProcess(false);
        }
    }

    /**
     * @param second seconds of ad left
     */
    public void setAdTime(int second) {
        mAdTimeView.setText(getContext().getString(R.string.video_ad_time_widgets, second));
    }

    /** Position of the playback in milliseconds. */
    public long getPosition() {
        return getCurrentPositionWhenPlaying();
    }

    public void onPlayOnResume() {
        Jzvd.goOnPlayOnResume();
    }

    public void onPlayOnPause() {
        Jzvd.goOnPlayOnPause();
    }

    public void release() {
        Jzvd.releaseAllVideos();
    }

    /**
     * Leaves full screen if the player is in it; true when the back press was used that way.
     */
    public boolean onBackPressed() {
        return Jzvd.backPress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            if (mStateListener != null) {
                mStateListener.onClickMore();
            }
        } else if (v.getId() == R.id.tv_ad_detail) {
            if (mAdListener != null) {
                mAdListener.onClickAd();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void touchActionMove(float x, float y) {
        super.touchActionMove(x, y);
        if ((!mCanControlProcess || mLive) && mChangePosition) {
            mChangePosition = false;
            dismissProgressDialog();
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(mBackVisibility);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        if (mLive) {
            // A live stream has no length: only the full-screen button stays in the bottom bar.
            progressBar.setVisibility(INVISIBLE);
            currentTimeTextView.setVisibility(INVISIBLE);
            totalTimeTextView.setVisibility(INVISIBLE);
            bottomProgressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mStateListener != null) {
            mStateListener.onStatePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mStateListener != null) {
            mStateListener.onStatePause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (mStateListener != null) {
            mStateListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mStateListener != null) {
            mStateListener.onAutoComplete();
        }
    }
}

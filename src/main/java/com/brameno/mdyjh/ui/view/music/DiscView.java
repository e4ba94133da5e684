/*
 * The view keeps one play flag and one endless, linear rotation animator on the disc frame.
 * playOrPause flips the flag, then starts or resumes the turn on play and pauses it on pause; stop
 * cancels the turn and sets the rotation back to zero. Each of these changes, and each new audio
 * passed to setMusicData, is reported to the listener if one is set, so a listener set later
 * misses what came before.
 */
package com.brameno.mdyjh.ui.view.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.AudioRes;

/**
 * Record disc showing the audio's cover. It turns while playing; play, pause and stop are
 * decided here and reported to the IPlayInfo listener, which drives the player.
 */
public class DiscView extends RelativeLayout {

    public enum MusicChangedStatus {
        PLAY,
        PAUSE,
        STOP
    }

    public interface IPlayInfo {
        void onMusicInfoChanged(String musicName, String musicAuthor);

        void onMusicPicChanged(String musicPicRes);

        void onMusicChanged(MusicChangedStatus musicChangedStatus);
    }

    /**
     * One full turn takes 20 000 ms, so the disc turns 18 degrees a second.
     */
    private static final int ROUND_DURATION = 20 * 1000;

    private final ImageView mDiscCover;
    private final ObjectAnimator mDiscAnimator;
    private IPlayInfo mPlayInfo;
    /**
     * Starts false, and only playOrPause and stop write it.
     */
    private boolean mPlaying = false;

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_disc_view, this);
        mDiscCover = findViewById(R.id.iv_disc_cover);
        // Rotates the whole fl_disc frame from 0 to 360 degrees; with the default restart mode
        // each repeat begins again at 0, which looks the same as 360, so the turning never jumps.
        mDiscAnimator = ObjectAnimator.ofFloat(findViewById(R.id.fl_disc), "rotation", 0, 360);
        mDiscAnimator.setDuration(ROUND_DURATION);
        mDiscAnimator.setInterpolator(new LinearInterpolator());
        mDiscAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setPlayInfoListener(IPlayInfo playInfo) {
        mPlayInfo = playInfo;
    }

    /**
     * The cover is cropped to a circle; the listener hears the title, author and cover URL only if
     * it is already set at this call.
     */
    public void setMusicData(AudioRes audioRes) {
        Glide.with(getContext()).load(audioRes.cover_image_url)
                .apply(RequestOptions.circleCropTransform()).into(mDiscCover);
        if (mPlayInfo != null) {
            mPlayInfo.onMusicInfoChanged(audioRes.title, audioRes.author);
            mPlayInfo.onMusicPicChanged(audioRes.cover_image_url);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void playOrPause() {
        mPlaying = !mPlaying;
        if (mPlaying) {
            // isStarted stays true while the animator is paused, so play after a pause resumes
            // from the current angle; after stop it is false and the turn restarts from 0.
            if (mDiscAnimator.isStarted()) {
                mDiscAnimator.resume();
            } else {
                mDiscAnimator.start();
            }
        } else {
            mDiscAnimator.pause();
        }
        notifyMusicChanged(mPlaying ? MusicChangedStatus.PLAY : MusicChangedStatus.PAUSE);
    }

    public void stop() {
        mPlaying = false;
        // cancel leaves the frame at its current angle, so the rotation is put back to 0 by hand.
        mDiscAnimator.cancel();
        findViewById(R.id.fl_disc).setRotation(0);
        notifyMusicChanged(MusicChangedStatus.STOP);
    }

    private void notifyMusicChanged(MusicChangedStatus status) {
        if (mPlayInfo != null) {
            mPlayInfo.onMusicChanged(status);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator when the view leaves the window; mPlaying keeps its value and
        // no STOP is reported.
        mDiscAnimator.cancel();
        super.onDetachedFromWindow();
    }
}

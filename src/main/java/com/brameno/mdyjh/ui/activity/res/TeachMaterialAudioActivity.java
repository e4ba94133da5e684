/*
 * Plays one audio url passed by intent, with a spinning disc view, a seek bar and elapsed and
 * total time labels. The play button does not touch the player directly: it calls
 * mDisc.playOrPause, and the disc reports PLAY, PAUSE or STOP back through onMusicChanged, which
 * calls play, pause or stop here. init resets the MediaPlayer and prepares it asynchronously. The
 * prepared listener then sets the seek bar range and decides whether to start now or defer.
 * Progress is counted by a Handler that adds 1000 ms to the seek bar each second instead of
 * reading the player's position. onPause and onResume pause and restart playback through the disc.
 * A share button appears once share info with a click url arrives.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.AudioRes;
import com.brameno.mdyjh.model.ShareInfo;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.ui.view.dialog.VolumeDialog;
import com.brameno.mdyjh.ui.view.music.DiscView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResultObject;

import java.io.IOException;

public class TeachMaterialAudioActivity extends BaseSlideActivity implements DiscView.IPlayInfo, View.OnClickListener {

    public static Intent newIntent(Context context, String id, String title, String url) {
        Intent intent = new Intent(context, TeachMaterialAudioActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private DiscView mDisc;
    private TextView mTvMusicDuration;
    private TextView mTvTotalMusicDuration;
    private AppCompatSeekBar mSeekBar;
    private ImageView mIvPlayOrPause;
    /**
     * is_loop is toggled by the loop button and read on completion. is_prepared is true only
     * between the prepared callback and the next init. in_background is set in onPause and cleared
     * in onResume. auto_resume records whether onResume should restart playback.
     */
    private boolean is_loop = false, auto_resume = false, is_prepared = false, in_background = false;
    private AudioRes mAudioRes;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * The message code the progress Handler posts and removes. Only one such message is ever
     * pending.
     */
    public static final int MUSIC_MESSAGE = 0;

    private ShareInfo mShareInfo;
    private String feed_id;

    /**
     * Each message moves the seek bar forward one second, refreshes the elapsed label and queues
     * the next tick, so it keeps ticking until stopUpdateSeekBarProgress removes the pending
     * message. For example, progress 5000 becomes 6000 and shows 00:06. The value is counted, not
     * read from mMediaPlayer.
     */
    private Handler mMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSeekBar.setProgress(mSeekBar.getProgress() + 1000);
            mTvMusicDuration.setText(duration2Time(mSeekBar.getProgress()));
            startUpdateSeekBarProgress();
        }
    };

    @Override
    public void loadViewLayout() {
        // Keeps the screen on while this window is showing, so playback is not cut by the display
        // timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teach_material_audio);
    }

    @Override
    protected void bindViews() {
        mDisc = (DiscView) get(R.id.discview);
        mTvMusicDuration = (TextView) get(R.id.tvCurrentTime);
        mTvTotalMusicDuration = (TextView) get(R.id.tvTotalTime);
        mSeekBar = (AppCompatSeekBar) get(R.id.musicSeekBar);
        mIvPlayOrPause = (ImageView) get(R.id.ivPlayOrPause);

        // Both labels show 00:00 until the prepared callback supplies the real duration.
        mTvMusicDuration.setText(duration2Time(0));
        mTvTotalMusicDuration.setText(duration2Time(0));
    }

    @Override
    protected void setListener() {
        mDisc.setPlayInfoListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_volume).setOnClickListener(this);
        get(R.id.tv_loop).setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);

        // Once prepared, the duration becomes the seek bar max, then playback starts without a tap,
        // or when the page returns to the foreground.
        mMediaPlayer.setOnPreparedListener(mp -> {
            is_prepared = true;
            updateMusicDurationInfo(mMediaPlayer.getDuration());
            if (mDisc.isPlaying()) {
                play();
            } else if (in_background) {
                // updateMusicDurationInfo has just queued a tick, so it is cancelled while in the
                // background. auto_resume then lets onResume start playback.
                stopUpdateSeekBarProgress();
                auto_resume = true;
            } else {
                // Neither playing nor backgrounded, so the disc is toggled to start playback
                // without a tap.
                mDisc.playOrPause();
            }
        });

        mMediaPlayer.setOnCompletionListener(mp -> complete());

        // Resets and re-prepares the same url if it had been prepared. Returning true marks the
        // error handled, so MediaPlayer does not also call the completion listener.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (is_prepared) init();
            return true;
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for Handler ticks as well as drags, so the elapsed label always matches
                // the thumb.
                mTvMusicDuration.setText(duration2Time(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticking while the user drags, so the Handler does not move the thumb under
                // the finger.
                stopUpdateSeekBarProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the seek bar max is the player duration.
                // Ticking resumes only if the play button is selected, meaning playback is
                // running.
                seekTo(seekBar.getProgress());
                if (mIvPlayOrPause.isSelected()) startUpdateSeekBarProgress();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Without an intent nothing is prepared and no share lookup runs.
        if (intent == null) return;
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        feed_id = intent.getStringExtra("id");
        setViewText(R.id.tv_title, title);

        mAudioRes = new AudioRes();
        mAudioRes.setTitle(title);
        mAudioRes.setAudio_url(url);
        // The cover comes from a string resource and the author is blank, because the intent
        // carries only id, title and url.
        mAudioRes.setCover_image_url(getString(R.string.url_audio_cover_image));
        mAudioRes.setAuthor("");

        init();
        // 获取分享信息
        if (!TextUtils.isEmpty(feed_id)) {
            // The lookup runs only for a non-empty id. The more button is made visible only when
            // the result has a click url, and a failure leaves it as it is.
            UserUtils.onGetShareInfo(feed_id, new IResultObject() {
                @Override
                public void onSuccess(Object result) {
                    mShareInfo = (ShareInfo)result;
                    if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.share_click_url)) {
                        get(R.id.iv_more).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void init() {
        // After onDestroy the player is null, so a late error callback cannot re-prepare it.
        if (mMediaPlayer == null) return;
        mDisc.setMusicData(mAudioRes);
        try {
            // is_prepared is cleared before reset, so play, pause and seekTo ignore the player
            // until the new prepared callback. Reset returns the player to idle, which
            // setDataSource requires. An IOException is only printed, and the player then stays
            // unprepared.
            is_prepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mAudioRes.getAudio_url());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlayOrPause:
                // The disc's callback performs the actual play or pause.
                mDisc.playOrPause();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                onMore();
                break;
            case R.id.tv_loop:
                onLoop();
                break;
            case R.id.tv_volume:
                onVolume();
                break;
        }
        // Runs after every click, matched or not.
        UserUtils.disableView(view);
    }

    private void onMore() {
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(this,
                mShareInfo.share_click_url,
                mShareInfo.share_title,
                mShareInfo.share_cover_img_url,
                mShareInfo.share_desc, "",
                true, true, true, true, true, false);
        dialog.show();
    }

    private void onLoop() {
        // Only the flag and the button's selected state change here. complete reads the flag when
        // the track ends.
        is_loop = !is_loop;
        get(R.id.tv_loop).setSelected(is_loop);
    }

    private void onVolume() {
        VolumeDialog dialog = VolumeDialog.newInstance(this);
        dialog.show();
    }

    private void play() {
        // Ignored until prepared. The selected state of the play button then marks playback as
        // running, which onStopTrackingTouch checks.
        if (mMediaPlayer != null && is_prepared) {
            mMediaPlayer.start();
            mIvPlayOrPause.setSelected(true);
            startUpdateSeekBarProgress();
        }
    }

    private void pause() {
        if (mMediaPlayer == null) return;
        // The player is paused only if prepared, but the button state and ticking are always
        // updated.
        if (is_prepared) mMediaPlayer.pause();
        mIvPlayOrPause.setSelected(false);
        stopUpdateSeekBarProgress();
    }

    private void stop() {
        // Resets only the button, ticking and display to zero. The player itself is not stopped or
        // rewound here.
        if (mMediaPlayer == null) return;
        stopUpdateSeekBarProgress();
        mIvPlayOrPause.setSelected(false);
        mTvMusicDuration.setText(duration2Time(0));
        mSeekBar.setProgress(0);
    }

    private void reset() {
        if (mMediaPlayer == null) return;
        stopUpdateSeekBarProgress();
        // Called after completion in loop mode. start() on a completed MediaPlayer plays again
        // from the beginning, so the UI is rewound to zero to match.
        mMediaPlayer.start();
        mSeekBar.setProgress(0);
        mTvMusicDuration.setText(duration2Time(0));
        mIvPlayOrPause.setSelected(true);
        startUpdateSeekBarProgress();
    }

    private void complete() {
        if (is_loop) {
            reset();
        } else {
            // Without looping, completion is handed to the disc instead of being handled here.
            mDisc.stop();
        }
    }

    private void seekTo(int progress) {
        if (is_prepared) {
            mMediaPlayer.seekTo(progress);
        }
    }

    private void stopUpdateSeekBarProgress() {
        mMusicHandler.removeMessages(MUSIC_MESSAGE);
    }

    private void startUpdateSeekBarProgress() {
        // Any pending tick is removed first, so repeated calls never queue more than one.
        stopUpdateSeekBarProgress();
        mMusicHandler.sendEmptyMessageDelayed(MUSIC_MESSAGE, 1000);
    }

    private String duration2Time(int duration) {
        // For example, 125500 ms becomes 125 s, then 2 min 5 s, shown as "02:05". Minutes are not
        // folded into hours, so 3600000 ms shows "60:00".
        int seconds = duration / 1000; //相当于将毫秒换成秒后取整
        int minute = (seconds) / 60; //获取分钟
        int second = seconds % 60; //获取秒
        return (minute < 10 ? "0" + minute : minute + "") + ":" + (second < 10 ? "0" + second : second + "");
    }

    private void updateMusicDurationInfo(int duration) {
        mSeekBar.setProgress(0);
        // The max is the duration from getDuration in milliseconds, so seek bar progress, seekTo
        // and the 1000 ms tick all share that unit.
        mSeekBar.setMax(duration);
        mTvTotalMusicDuration.setText(duration2Time(duration));
        mTvMusicDuration.setText(duration2Time(0));
        startUpdateSeekBarProgress();
    }

    @Override
    public void onMusicChanged(DiscView.MusicChangedStatus musicChangedStatus) {
        switch (musicChangedStatus) {
            case PLAY:
                play();
                break;
            case PAUSE:
                pause();
                break;
            case STOP:
                stop();
                break;
        }
    }

    @Override
    public void onMusicInfoChanged(String musicName, String musicAuthor) {
    }

    @Override
    public void onMusicPicChanged(String musicPicRes) {
    }

    @Override
    protected void onDestroy() {
        if (mMusicHandler != null) {
            // Removes all pending ticks so none reach the views after destroy. The player is then
            // released and nulled, so the null guards in init, pause, stop and reset return early.
            mMusicHandler.removeCallbacksAndMessages(null);
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        in_background = true;
        // auto_resume is first cleared, then set only if the disc was playing when the page left
        // the foreground. The disc is then toggled to pause.
        auto_resume = false;
        if (mDisc != null && mDisc.isPlaying()) {
            auto_resume = true;
            mDisc.playOrPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        in_background = false;
        // Restarts only when playback was running at pause time and the disc is not already
        // playing.
        if (mDisc != null && auto_resume && !mDisc.isPlaying()) {
            mDisc.playOrPause();
        }
    }
}

/*
 * Plays one audio resource fetched by id. The presenter returns its details, which fill the header
 * views and start asynchronous preparation of a MediaPlayer from the audio URL. Play, pause and
 * stop mostly go through DiscView: the play button and the lifecycle callbacks toggle the disc,
 * and its status callback, onMusicChanged, drives the player. A Handler moves the seek bar forward
 * 1000 ms each second while playing, estimating the position instead of reading it from the
 * player. The prepared callback and onPause/onResume share the flags is_prepared, in_background
 * and auto_resume, so playback that was interrupted by leaving the page resumes on return.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.AudioRes;
import com.brameno.mdyjh.presenter.ResAudioPresenter;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.ui.view.dialog.VolumeDialog;
import com.brameno.mdyjh.ui.view.music.DiscView;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResAudioView;

import java.io.IOException;
import java.text.MessageFormat;

/************************************
 * 类描述: 音频播放的详情
 ************************************/
public class ResAudioActivity extends BaseMvpSlideActivity<ResAudioPresenter> implements DiscView.IPlayInfo, IResAudioView, View.OnClickListener {
    private DiscView mDisc;
    private TextView mTvMusicDuration;
    private TextView mTvTotalMusicDuration;
    private AppCompatSeekBar mSeekBar;
    private ImageView mIvPlayOrPause;
    private String res_id;
    private AudioRes mAudioRes;
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.md_yjh_bj_mrtx)
            .error(R.mipmap.md_yjh_bj_mrtx);
    /**
     * is_prepared gates every player call that needs a prepared player. in_background is true
     * between onPause and onResume. auto_resume records that playback should restart in onResume.
     */
    private boolean auto_resume = false, is_prepared = false, in_background = false;
    /**
     * Created with the activity, then released and set to null in onDestroy, so nothing may reach
     * it after that.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    public static final int MUSIC_MESSAGE = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_res_audio);
        TAG = "首页音频";
    }

    /**
     * Builds the launch intent. processLogic reads the id back under the same "res_id" key.
     */
    public static Intent newIntent(Context context, String res_id) {
        Intent it = new Intent(context, ResAudioActivity.class);
        it.putExtra("res_id", res_id);
        return it;
    }

    @Override
    protected ResAudioPresenter createPresenter() {
        return new ResAudioPresenter(this);
    }

    @Override
    protected void bindViews() {
        mDisc = get(R.id.discview);
        mTvMusicDuration = get(R.id.tvCurrentTime);
        mTvTotalMusicDuration = get(R.id.tvTotalTime);
        mSeekBar = get(R.id.musicSeekBar);
        mIvPlayOrPause = get(R.id.ivPlayOrPause);

        // Both labels show 00:00 until the prepared callback supplies the real length.
        mTvMusicDuration.setText(duration2Time(0));
        mTvTotalMusicDuration.setText(duration2Time(0));
    }

    @Override
    protected void processLogic() {
        final Intent it = getIntent();
        if ( it != null ) {
            res_id = it.getStringExtra("res_id");
            // The reply arrives in onGetResAudioInfoResp, which also starts loading the audio.
            if ( null != mvpPresenter ) {
                mvpPresenter.onGetResAudioInfo(res_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.fl_approve).setOnClickListener(this);
        get(R.id.iv_volume).setOnClickListener(this);

        mDisc.setPlayInfoListener(this);
        mIvPlayOrPause.setOnClickListener(this);
        // prepareAsync completes here on the main thread. The bar's max becomes the track length
        // in milliseconds, then playback starts, or when the page returns to the foreground.
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            is_prepared = true;
            updateMusicDurationInfo(mMediaPlayer.getDuration());
            // The disc already shows playing when the user pressed play before preparation
            // finished, because play() returned early then. Start the player now.
            if ( mDisc.isPlaying() ) {
                play();
            } else if ( in_background ) {
                stopUpdateSeekBarProgress();
                auto_resume = true;
            } else {
                // Otherwise the page starts playback itself by toggling the disc, whose status
                // change reaches the player through onMusicChanged.
                mDisc.playOrPause();
            }
        });
        // The end of the track is passed to the disc, so the button and bar reset through its
        // status callback and not directly.
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> complete());
        // While the thumb is dragged, the ticking handler is stopped so it does not overwrite the
        // user's position. Ticking restarts when the thumb is released while playing.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, whether it comes from a handler tick or
                // from a drag.
                mTvMusicDuration.setText(duration2Time(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopUpdateSeekBarProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Moves the player to the released position. Before preparation this does nothing,
                // and the bar keeps the dragged value.
                seekTo(seekBar.getProgress());
                // The button's selected state stands for playing, so ticking restarts only if
                // playback is on.
                if ( mIvPlayOrPause.isSelected() ) startUpdateSeekBarProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                onMore();
                break;
            case R.id.fl_approve:
                onApprove();
                break;
            case R.id.ivPlayOrPause:
                mDisc.playOrPause();
                break;
            case R.id.iv_volume:
                onVolume();
                break;
        }
        UserUtils.disableView(view);
    }

    private void onVolume() {
        VolumeDialog.newInstance(this).show();
    }

    @Override
    public void onGetResAudioInfoResp(AudioRes audioRes) {
        // A null reply leaves the placeholder views and gives the player no source, so play and
        // seek stay no-ops.
        if ( audioRes == null ) {
            return;
        }
        mAudioRes = audioRes;
        setViewText(R.id.tv_title, audioRes.title);
        setViewText(R.id.tv_title_details, mAudioRes.title);
        setViewText(R.id.tv_mp_name, mAudioRes.author);
        setViewText(R.id.tv_time, mAudioRes.created_at);
        setViewText(R.id.tv_from, MessageFormat.format(mContext.getString(R.string.audio_from), String.valueOf(mAudioRes.source_info)));
        Glide.with(this).load(mAudioRes.author_logo).apply(options).into(getImageView(R.id.iv_header));
        // A value of 0 means not liked. Any other value selects the approve icon.
        if ( mAudioRes.is_like == 0 ) {
            get(R.id.iv_approve).setSelected(false);
        } else {
            get(R.id.iv_approve).setSelected(true);
        }
        setViewText(R.id.tv_approve, String.valueOf(mAudioRes.like_count));
        setViewText(R.id.tv_browse_count, MessageFormat.format(mContext.getString(R.string.browse), NumberUtils.getBrowse(mAudioRes.browse_count)));
        mDisc.setMusicData(mAudioRes);
        // setDataSource followed by prepareAsync returns at once, and the prepared listener
        // finishes the setup. An IOException is only logged and leaves is_prepared false.
        try {
            /*指定音乐
             *指定该音乐的url地址 */
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 从网络上链接
            mMediaPlayer.setDataSource(mAudioRes.getAudio_url());
            /*prepareAsync子线程异步准备
             * 开始缓冲音乐 */
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sharing needs the loaded details, so this does nothing before the presenter has replied.
     */
    private void onMore() {
        if ( mAudioRes == null ) {
            return;
        }
        ShareBottomDialog.newInstance(this, mAudioRes.share_url, mAudioRes.title, mAudioRes.cover_image_url, mAudioRes.activity_desc, "",
                true, true, true, true, true, false).show();
    }

    /**
     * Needs both the loaded details and a logged-in user. The presenter's reply comes back in
     * onApproveResp.
     */
    private void onApprove() {
        if ( mAudioRes == null ) {
            return;
        }
        if (! UserUtils.checkLogin(this)) {
            return;
        }
        if ( null != mvpPresenter ) {
            mvpPresenter.onApprove(res_id);
        }
    }

    /**
     * Does nothing before preparation. The prepared callback calls it again if the disc is still
     * in playing state by then.
     */
    private void play() {
        if ( ! is_prepared ) return;
        mMediaPlayer.start();
        mIvPlayOrPause.setSelected(true);
        startUpdateSeekBarProgress();
    }

    /**
     * The button and ticking are updated even before preparation, so the UI shows paused in either
     * case.
     */
    private void pause() {
        if ( is_prepared ) mMediaPlayer.pause();
        mIvPlayOrPause.setSelected(false);
        stopUpdateSeekBarProgress();
    }

    /**
     * Resets only the button, the elapsed label and the bar to zero. It makes no call on the
     * player.
     */
    private void stop() {
        stopUpdateSeekBarProgress();
        mIvPlayOrPause.setSelected(false);
        mTvMusicDuration.setText(duration2Time(0));
        mSeekBar.setProgress(0);
    }

    private void complete() {
        mDisc.stop();
    }

    /**
     * The seek is applied once the player is prepared, playing or paused.
     */
    private void seekTo(int msec) {
        if ( is_prepared ) {
            mMediaPlayer.seekTo(msec);
        }
    }

    private void stopUpdateSeekBarProgress() {
        mMusicHandler.removeMessages(MUSIC_MESSAGE);
    }

    /**
     * Removing any pending tick first keeps at most one tick scheduled, so repeated starts never
     * speed up the bar.
     */
    private void startUpdateSeekBarProgress() {
        stopUpdateSeekBarProgress();
        mMusicHandler.sendEmptyMessageDelayed(MUSIC_MESSAGE, 1000);
    }

    /**
     * Turns milliseconds into mm:ss with integer division. For example, 125500 gives 125 s, shown
     * as 02:05. Minutes are not capped, so 3725000 ms shows as 62:05.
     */
    private String duration2Time(int duration) {
        long time = duration / 1000;
        long minute = time / 60;
        long second = time % 60;
        return String.format("%s:%s",
            minute < 10 ? "0" + minute : minute + "",
            second < 10 ? "0" + second : second + "");
    }

    /**
     * The bar's max equals the length in milliseconds, so each 1000 ms tick moves one second. The
     * tick started here is cancelled again by the prepared callback when the page is hidden.
     */
    private void updateMusicDurationInfo(int duration) {
        mSeekBar.setProgress(0);
        mSeekBar.setMax(duration);
        mTvTotalMusicDuration.setText(duration2Time(duration));
        mTvMusicDuration.setText(duration2Time(0));
        startUpdateSeekBarProgress();
    }

    @Override
    public void onMusicInfoChanged(String musicName, String musicPlayer) {

    }

    @Override
    public void onMusicPicChanged(String musicPicRes) {

    }

    /**
     * Translates the disc's status into player actions. This is the usual path from the button and
     * the lifecycle toggles to the player.
     */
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

    /**
     * Pending ticks are dropped first so no message touches views after destruction. The player is
     * stopped if it is playing, then released.
     */
    @Override
    protected void onDestroy() {
        if ( null != mMusicHandler ) {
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
        // Cleared first, so pausing an already paused page does not make it resume later.
        auto_resume = false;
        if ( mAudioRes != null && mDisc.isPlaying() ) {
            auto_resume = true;
            mDisc.playOrPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        in_background = false;
        // Resumes only playback that onPause interrupted or that finished preparing while the page
        // was hidden.
        if ( mAudioRes != null && auto_resume && ! mDisc.isPlaying() ) {
            mDisc.playOrPause();
        }
    }

    @Override
    public void onApproveResp(Approve approve) {
        // A type of 1 is handled as removing the like, clearing the icon and lowering the count.
        // Any other type counts as a new like.
        if ( approve.type == 1 ) {
            get(R.id.iv_approve).setSelected(false);
            mAudioRes.like_count --;
        } else {
            get(R.id.iv_approve).setSelected(true);
            mAudioRes.like_count ++;
        }
        setViewText(R.id.tv_approve, String.valueOf(mAudioRes.like_count));
    }

    /**
     * Created during field setup with the no-argument constructor, so it uses the main thread's
     * looper. Each message adds 1000 ms to the bar, which stops at its max, updates the label and
     * schedules the next tick.
     */
    private Handler mMusicHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mSeekBar.setProgress(mSeekBar.getProgress() + 1000);
            mTvMusicDuration.setText(duration2Time(mSeekBar.getProgress()));
            startUpdateSeekBarProgress();
        }
    };
}

/*
 * Lists recorded audio entries with their text, creation time and duration, and plays one at a
 * time through a single shared MediaPlayer. onPlayAudio chooses between pause, resume and starting
 * a new clip from play_position and prepared; startPlay prepares asynchronously and the prepared
 * listener starts playback. The playing row shows a frame animation and a selected play button,
 * found on screen through mParent, and stopTalkAnim must run while play_position still points at
 * that row. After release() the next onPlayAudio builds a new player.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterAudio;
import com.brameno.mdyjh.utils.TimeUtils;

import java.io.IOException;
import java.util.List;

public class PrinterAudioAdapter extends BaseQuickAdapter<PrinterAudio, BaseViewHolder> {

    private MediaPlayer mediaPlayer = null;
    private ImageView mAnimationImageView; //播放动画
    private ImageView mCompletionImageView; //播放完成后显示的图片
    private AnimationDrawable mAnimationDrawable;
    /**
     * -1 means no row is playing; it is set by completion, stop, release and a failed source.
     */
    private int play_position = -1;
    /**
     * True only once the current source has finished preparing; startPlay clears it, so a tap
     * during preparation neither resumes nor restarts.
     */
    private boolean prepared = false;
    private RecyclerView mParent;

    public PrinterAudioAdapter(Context mContext, RecyclerView mParent, List<PrinterAudio> data) {
        super(R.layout.layout_adapter_printer_audio, data);
        this.mContext = mContext;
        this.mParent = mParent;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterAudio item) {
        holder.addOnClickListener(R.id.iv_player);
        holder.addOnClickListener(R.id.tv_edit);
        holder.addOnClickListener(R.id.tv_printer);
        holder.setText(R.id.tv_content, item.voice_content);
        holder.setText(R.id.tv_time, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_during, item.voice_duration+"″");
    }

    public void onPlayAudio(int position) {
        // The player and its listeners are created lazily and reused for every clip.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                prepared = true;
                mediaPlayer.start();
            });
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                stopTalkAnim();
                play_position = -1;
            });
        }
        String filePath = mData.get(position).voice_url;
        // Same row: pause it if it is playing, resume it if it is paused after preparation, and do
        // nothing while it is still preparing. Completion sets play_position to -1, so a tap on a
        // finished row takes the else branch and plays it again from the start.
        if (position == play_position) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else if (prepared) {
                replay(position);
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                // stopTalkAnim runs before play_position changes, so it deselects the previous
                // row's button.
                stopTalkAnim();
                mediaPlayer.stop();
            }
            this.play_position = position;
            startPlay(filePath);
            //播放动画
            if (play_position == position) {
                startTalkAnim(position);
            }
        }
    }

    private void startPlay(String filePath) {
        try {
            // reset() returns the player to idle, so setDataSource is accepted even after an
            // earlier clip was loaded or stopped.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failed source is logged and no row is marked as playing.
            e.printStackTrace();
            play_position = -1;
        }
    }

    public void stop() {
        stopTalkAnim();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        play_position = -1;
    }

    public void replay(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        startTalkAnim(position);
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        stopTalkAnim();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopTalkAnim();
        play_position = -1;
    }

    public void startTalkAnim(int position) {
        // getViewByPosition returns null for rows that are not laid out; the animation is then
        // skipped and only the button is looked up.
        mAnimationImageView = (ImageView) getViewByPosition(mParent, position, R.id.iv_play_anim);
        mCompletionImageView = (ImageView) getViewByPosition(mParent, position, R.id.iv_audio_play);
        if (mAnimationImageView != null && mCompletionImageView != null) {
            mAnimationDrawable = (AnimationDrawable) mAnimationImageView.getDrawable();
            // Start is posted to the view's queue, while selectDrawable(0) rewinds to the first
            // frame right away.
            mAnimationImageView.post(() -> mAnimationDrawable.start());
            mAnimationDrawable.selectDrawable(0);
            mAnimationImageView.setVisibility(View.VISIBLE);
            mCompletionImageView.setVisibility(View.GONE);
        }
        // The button is looked up by play_position, which onPlayAudio has already set to this
        // position.
        View view = getViewByPosition(mParent, play_position, R.id.iv_player);
        if (view != null) {
            view.setSelected(true);
        }
    }

    public void stopTalkAnim() {
        // This acts only on the views captured by the last startTalkAnim that found both of them.
        if (mAnimationImageView != null && mCompletionImageView != null) {
            mAnimationImageView.setVisibility(View.GONE);
            mCompletionImageView.setVisibility(View.VISIBLE);
            mAnimationImageView.post(() -> mAnimationDrawable.stop());
            View view = getViewByPosition(mParent, play_position, R.id.iv_player);
            if (view != null) {
                view.setSelected(false);
            }
        }
    }
}

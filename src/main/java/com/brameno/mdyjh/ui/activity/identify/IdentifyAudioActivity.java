/*
 * Plays the audio of scan results passed in the intent, one item at a time, with each item's
 * images in a square pager, its book details and a seek bar. onAudioPrepare loads the item at
 * play_position into the views and starts asynchronous preparation of the shared MediaPlayer. The
 * prepared callback then sets the seek bar range and starts playback. Progress comes from a
 * self-rescheduling handler message that adds one second per tick; pause, seek drags and
 * completion stop it. Previous, next and the list dialog all move through play_position, and the
 * lifecycle hooks pause, resume and release the player.
 */
package com.brameno.mdyjh.ui.activity.identify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.presenter.IdentifyAudioPresenter;
import com.brameno.mdyjh.ui.activity.scan.ScanIdentifyActivity;
import com.brameno.mdyjh.ui.view.dialog.ScanAudioListDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IIdentifyAudioView;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IdentifyAudioActivity extends BaseMvpActivity<IdentifyAudioPresenter>
        implements View.OnClickListener, IIdentifyAudioView {

    private ViewPager viewPager;
    private AppCompatSeekBar mSeekBar;
    private List<View> imageViews = new ArrayList<>();
    private TextView mTvMusicDuration;
    private TextView mTvTotalMusicDuration;
    private ImageView mIvPlayOrPause;
    private ImagePageAdapter mImageAdapter;
    private List<ScanResult> mDataList;

    private int play_position = 0;
    /**
     * Set in onPause when audio was playing, so onResume restarts it.
     */
    private boolean auto_resume = false;
    /**
     * When true, completion restarts the track instead of stopping.
     */
    private boolean is_loop = false;
    private boolean is_pause = false;     // 音乐是否已经是暂停
    /**
     * False from reset until the prepared callback; play/pause clicks are ignored in between.
     */
    private boolean is_prepared = false;

    /**
     * One player is reused for every item through reset. onDestroy releases it and sets it to
     * null, and the null checks below test for that.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    public static final int MUSIC_MESSAGE = 0;
    private ScanAudioListDialog audioDialog = null;

    /**
     * Each tick adds 1000 ms to the seek bar instead of reading the player position, then queues
     * the next tick. The bar therefore counts up once a second until stopUpdateSeekBarProgress
     * removes the message.
     */
    private Handler mMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSeekBar.setProgress(mSeekBar.getProgress() + 1000);
            mTvMusicDuration.setText(TimeUtils.duration2Time(mSeekBar.getProgress()));
            startUpdateSeekBarProgress();
        }
    };

    public static Intent newInstance(Context context, List<ScanResult> dataList){
        Intent intent = new Intent(context, IdentifyAudioActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type; ScanResult
        // must be Parcelable.
        intent.putParcelableArrayListExtra("data_list", new ArrayList<>(dataList));
        return intent;
    }

    @Override
    protected IdentifyAudioPresenter createPresenter() {
        return new IdentifyAudioPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        // Keeps the display on while this screen is shown, since turning the screen off would
        // trigger onPause, which pauses the audio.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_identify_audio);

        TAG = "图片识别音频播放";
    }

    @Override
    protected void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(2);
        mTvMusicDuration = get(R.id.tvCurrentTime);
        mTvTotalMusicDuration = get(R.id.tvTotalTime);
        mSeekBar = get(R.id.musicSeekBar);
        mIvPlayOrPause = get(R.id.ivPlayOrPause);

        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mTvTotalMusicDuration.setText(TimeUtils.duration2Time(0));

        get(R.id.fl_banner).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                get(R.id.fl_banner).removeOnLayoutChangeListener(this);
                // Runs once after the first layout, because the listener removes itself. The pager
                // is made square: a banner 260 dp or taller gives 240 dp, and a shorter one gives
                // its height minus 20 dp, so 200 dp gives 180 dp.
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                int h = get(R.id.fl_banner).getMeasuredHeight();
                if (h >= DensityUtils.dip2px(260)){
                    params.height = DensityUtils.dip2px(240);
                } else {
                    params.height = h - DensityUtils.dip2px(20);
                }
                params.width = params.height;
                viewPager.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void processLogic() {
        mDataList = getIntent().getParcelableArrayListExtra("data_list");
        // Starts with the first item, as play_position is 0 here.
        onAudioPrepare(play_position);

        // The list menu is hidden when there are fewer than two items.
        if (mDataList.size() < 2){
            get(R.id.tv_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the item at index and points the player at its resource_url; index must be within
     * mDataList. Callers update play_position themselves before calling.
     */
    private void onAudioPrepare(int index){
        setViewText(R.id.tv_title, mDataList.get(index).title);

        List<String> imageList = new ArrayList<>();
        // Up to two cover images are added. Empty or null URLs are skipped, so the pager can have
        // zero, one or two pages.
        if (!TextUtils.isEmpty(mDataList.get(index).cover_img_url)){
            imageList.add(mDataList.get(index).cover_img_url);
        }
        if (!TextUtils.isEmpty(mDataList.get(index).cover_img_url_1)){
            imageList.add(mDataList.get(index).cover_img_url_1);
        }
        imageViews.clear();
        if (imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_scan_image, null);
                ImageView iv_image = view.findViewById(R.id.iv_image);
                Glide.with(this)
                        .load(imageList.get(i))
                        .apply(BitmapUtils.getRoundOption(3))
                        .into(iv_image);

                imageViews.add(view);
            }
        }
        // A new adapter is set each time so the pager picks up the rebuilt imageViews list.
        mImageAdapter = new ImagePageAdapter();
        viewPager.setAdapter(mImageAdapter);

        Glide.with(this)
                .load(mDataList.get(index).book_cover_img_url)
                .apply(BitmapUtils.getRoundOption(3))
                .into(getImageView(R.id.iv_image));

        setViewText(R.id.tv_book_title, mDataList.get(index).book_title);
        setViewText(R.id.tv_book_desc, mDataList.get(index).book_desc);
        setViewText(R.id.tv_book_count, MessageFormat.format(getString(R.string.audio_res_is), mDataList.get(index).book_resources_count));

        // Previous is disabled on the first item and next on the last; with 3 items, index 2
        // disables next.
        if (index == 0){
            get(R.id.iv_up).setEnabled(false);
        } else {
            get(R.id.iv_up).setEnabled(true);
        }

        if (index >= mDataList.size() - 1){
            get(R.id.iv_down).setEnabled(false);
        } else {
            get(R.id.iv_down).setEnabled(true);
        }

        try{
            // is_prepared is cleared first so play/pause clicks do nothing until the new source is
            // ready. reset returns the player to the idle state, which setDataSource requires even
            // after an earlier track. prepareAsync returns at once, and the prepared listener
            // starts playback.
            is_prepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mDataList.get(index).resource_url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e){
            // On an IOException the error is only printed, and is_prepared stays false, so
            // play/pause does nothing for this item.
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_loop).setOnClickListener(this);
        get(R.id.iv_up).setOnClickListener(this);
        get(R.id.iv_down).setOnClickListener(this);
        get(R.id.tv_menu).setOnClickListener(this);
        get(R.id.iv_scan).setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);

        // Sets the seek bar range to the duration in milliseconds, then plays.
        // updateMusicDurationInfo and playAudio both schedule a tick, but the second call replaces
        // the pending message.
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            is_prepared = true;
            updateMusicDurationInfo(mMediaPlayer.getDuration());
            playAudio();
        });

        mMediaPlayer.setOnCompletionListener(mediaPlayer -> complete());

        // Dragging stops the ticks so they don't move the thumb under the finger. The time label
        // follows every progress change, including the ticks' own.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvMusicDuration.setText(TimeUtils.duration2Time(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopUpdateSeekBarProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ticks restart only if the player is playing, so a drag while paused stays paused
                // at the new position.
                seekTo(seekBar.getProgress());
                if (mMediaPlayer.isPlaying()){
                    startUpdateSeekBarProgress();
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back:  // 返回
                finish();
                break;
            case R.id.iv_up:
                onUpAudio();
                break;
            case R.id.ivPlayOrPause:
                onPlayOrPause(v);
                break;
            case R.id.iv_down:
                onNextAudio();
                break;
            case R.id.tv_loop:
                onLoop();
                break;
            case R.id.tv_menu:
                onShowAudioList();
                break;
            case R.id.iv_scan:
                // With both permissions, the scan screen opens with argument 2 and this screen
                // closes. Otherwise both permissions are requested with request code 9.
                if (EasyPermissions.hasPermissions(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
                    startActivity(ScanIdentifyActivity.newIntent(this, 2));
                    finish();
                } else {
                    EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.permissions_camera),
                            9,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    );
                }
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Starts or resumes playback and marks the button selected, which onPlayOrPause reads as the
     * playing state.
     */
    private void playAudio(){
        mMediaPlayer.start();
        mIvPlayOrPause.setSelected(true);
        is_pause = false;
        startUpdateSeekBarProgress();
    }

    private void onUpAudio(){
        // Does nothing on the first item; otherwise play_position is decremented before the call.
        if (mMediaPlayer == null || play_position == 0){
            return;
        }
        onAudioPrepare(--play_position);
    }

    private void onNextAudio(){
        if (mMediaPlayer == null || play_position >= mDataList.size()){
            return;
        }
        onAudioPrepare(++play_position);
    }

    private void onPlayOrPause(View view){
        if (mMediaPlayer == null || !is_prepared){
            return;
        }

        // The button's selected state stands for playing, so a selected button pauses and an
        // unselected one plays.
        boolean is_selected = view.isSelected();
        if (is_selected) {
            pause();
        } else {
            playAudio();
        }
        view.setSelected(!is_selected);
    }

    private void onLoop(){
        if (mMediaPlayer == null){
            return;
        }
        is_loop = !is_loop;
        get(R.id.tv_loop).setSelected(is_loop);
    }

    private void pause(){
        if (mMediaPlayer == null) {
            return;
        }
        // Pauses the player only while it is playing, but always marks the paused state and stops
        // the ticks.
        if (mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        is_pause = true;
        mIvPlayOrPause.setSelected(false);
        stopUpdateSeekBarProgress();
    }

    /**
     * Used on completion without loop: the bar and the current-time label go back to zero and the
     * ticks stop.
     */
    private void stop(){
        stopUpdateSeekBarProgress();
        is_pause = true;
        mIvPlayOrPause.setSelected(false);

        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mSeekBar.setProgress(0);
    }

    private void reset(){
        stopUpdateSeekBarProgress();
        // With loop on, start after completion replays the track from the beginning, as
        // MediaPlayer does from the completed state, and the bar is reset to match.
        mMediaPlayer.start();
        is_pause = false;
        mSeekBar.setProgress(0);
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mIvPlayOrPause.setSelected(true);
        startUpdateSeekBarProgress();
    }

    private void complete(){
        if (is_loop){
            reset();
        } else {
            stop();
        }
    }

    private void seekTo(int position){
        mMediaPlayer.seekTo(position);
    }

    private void stopUpdateSeekBarProgress(){
        mMusicHandler.removeMessages(MUSIC_MESSAGE);
    }

    private void startUpdateSeekBarProgress(){
        // Removing any pending tick first keeps at most one queued, so repeated starts never speed
        // up the count.
        stopUpdateSeekBarProgress();
        mMusicHandler.sendEmptyMessageDelayed(MUSIC_MESSAGE, 1000);
    }

    private void updateMusicDurationInfo(int duration){
        mSeekBar.setProgress(0);
        mSeekBar.setMax(duration);
        mTvTotalMusicDuration.setText(TimeUtils.duration2Time(duration));
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        startUpdateSeekBarProgress();
    }

    /**
     * Pages are the prebuilt views in imageViews. instantiateItem returns the view itself as the
     * page key, which isViewFromObject matches by identity.
     */
    class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void onShowAudioList(){
        // The dialog is built once, with the position and list at first opening, and then reused.
        // Each pick sets play_position and loads that item.
        if (audioDialog == null){
            audioDialog = new ScanAudioListDialog(this, play_position, mDataList);
            audioDialog.setClickListener(position -> {
                if (mMediaPlayer == null || position >= mDataList.size()){
                    return;
                }
                play_position = position;
                onAudioPrepare(play_position);
            });
        }
        audioDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // auto_resume is cleared on each pause so only playback that was running at that moment
        // resumes.
        auto_resume = false;
        if (mMediaPlayer.isPlaying()){
            auto_resume = true;
            pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (auto_resume){
            playAudio();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and clears pending ticks so no handler message touches the views
        // after destroy.
        if (mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (mMusicHandler != null){
            mMusicHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

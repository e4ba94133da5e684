/*
 * Plays one track of an audio series and gates playback behind a purchase check. processLogic
 * passes the intent's id to getData, which asks the presenter for track info.
 * onGetDoReMiAudioInfoResp fills the screen and requests onCheckBuy; onCheckBuyResp then either
 * prepares the MediaPlayer or opens the pay dialog. Once prepared, the player resumes at the saved
 * position, a Handler advances the seek bar every second, and the flags is_buy, is_play, is_pause
 * and is_loop decide what each control does. Alipay and WeChat payments reload the track on
 * success, and listening time plus position are reported whenever playback pauses, stops or
 * switches tracks.
 */
package com.brameno.mdyjh.ui.activity.doremi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.PayResult;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiAudioData;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.presenter.doremi.DoReMiAudioPresenter;
import com.brameno.mdyjh.ui.adapter.AdResAdapter;
import com.brameno.mdyjh.ui.view.ObservableScrollView;
import com.brameno.mdyjh.ui.view.dialog.DoReMiAudioListDialog;
import com.brameno.mdyjh.ui.view.dialog.HallPayDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiAudioView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoReMiAudioActivity extends BaseMvpSlideActivity<DoReMiAudioPresenter> implements IDoReMiAudioView, View.OnClickListener {
    /**
     * What the seek-bar Handler posts and removes; it is the only message this activity uses.
     */
    public static final int MUSIC_MESSAGE = 0;
    private ObservableScrollView scrollView;
    private ImageView mIvPlayOrPause;
    private TextView mTvMusicDuration;
    private TextView mTvTotalMusicDuration;
    private AppCompatSeekBar mSeekBar;
    private WebView webView;

    /**
     * Set in onPause only when a loaded track was actually playing, so onResume restarts playback
     * only in that case.
     */
    private boolean auto_resume = false;
    private boolean is_loop = false;
    /**
     * Together with is_play this picks the top status bar text: is_play stays true from start
     * until stop(), and is_pause marks a paused player.
     */
    private boolean is_pause = false;
    private boolean is_play = false;
    /**
     * Starts true so controls work before the purchase check returns. onCheckBuyResp sets it, and
     * every control opens the pay dialog instead of acting while it is false.
     */
    private boolean is_buy = true;
    /**
     * Id of the most recently requested track. It feeds the description URL, the menu position
     * lookup, the end-position report and the reload after payment.
     */
    private String audio_id;
    private DoReMiAudioData mDoReMiAudioData;
    private List<DoReMiAudioList> mAudioData;
    private RecyclerView rv_ad;
    private AdResAdapter mAdAdapter;
    /**
     * One player is reused for every track through reset() in initAudio. onDestroy releases it and
     * sets it to null, which the null guards in the handlers check.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Created lazily on the first menu open and then kept, so prev and next shift its highlighted
     * position instead of rebuilding it.
     */
    private DoReMiAudioListDialog audioDialog = null;
    private OrderInfo mOrderInfo;
    /**
     * Wall-clock millis when playback last started; 0 means no listening interval is open, and
     * sendDuringTime then sends nothing.
     */
    private long startTime = 0;

    /**
     * processLogic reads the "audio_id" extra back to load the first track.
     */
    public static Intent newIntent(Context context, String audio_id) {
        Intent intent = new Intent(context, DoReMiAudioActivity.class);
        intent.putExtra("audio_id", audio_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_do_re_mi_audio);
        // Must be registered to receive WXPayEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        TAG = "故事电台播放";
    }

    @Override
    protected DoReMiAudioPresenter createPresenter() {
        return new DoReMiAudioPresenter(this);
    }

    @Override
    protected void bindViews() {
        scrollView = (ObservableScrollView) get(R.id.scroll_view);
        mTvMusicDuration = (TextView) get(R.id.tvCurrentTime);
        mTvTotalMusicDuration = (TextView) get(R.id.tvTotalTime);
        mSeekBar = (AppCompatSeekBar) get(R.id.musicSeekBar);
        mIvPlayOrPause = (ImageView) get(R.id.ivPlayOrPause);

        // Both labels read zero until onPrepared supplies the real duration.
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mTvTotalMusicDuration.setText(TimeUtils.duration2Time(0));

        initWebView();

        rv_ad = (RecyclerView) get(R.id.rv_ad);
        rv_ad.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The ad strip starts empty; initAd fills it from the loaded track.
        mAdAdapter = new AdResAdapter(this, new ArrayList<>());
        rv_ad.setAdapter(mAdAdapter);
    }

    private void initWebView() {
        webView = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_menu).setOnClickListener(this);
        get(R.id.tv_loop).setOnClickListener(this);
        get(R.id.tv_share).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        get(R.id.rl_special).setOnClickListener(this);
        get(R.id.iv_up).setOnClickListener(this);
        get(R.id.iv_down).setOnClickListener(this);
        get(R.id.ll_status).setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);
        // Shows the compact status bar once the scroll passes the marker view's y. Equality hits
        // the first branch: with the marker at 600, scrollY 600 shows the bar and 599 hides it.
        scrollView.setScrollViewListener((nsv, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int y = (int) get(R.id.line).getY();
            if (scrollY >= y) {
                get(R.id.ll_status).setVisibility(View.VISIBLE);
                onTopControlStatus();
            } else if (scrollY <= y) {
                get(R.id.ll_status).setVisibility(View.GONE);
            }
        });
        // After the asynchronous prepare, sets the bar's max to the duration in ms, then resumes
        // at the server's last_duration seconds; playAudio skips the seek when that is 0 or past
        // the end.
        mMediaPlayer.setOnPreparedListener(mp -> {
            updateMusicDurationInfo(mMediaPlayer.getDuration());
            playAudio(mDoReMiAudioData.last_duration);
        });
        // At the end of the track, loops or stops depending on is_loop.
        mMediaPlayer.setOnCompletionListener(mp -> complete());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for Handler ticks alike, so the current-time label
                // always matches the bar.
                mTvMusicDuration.setText(TimeUtils.duration2Time(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks so they don't move the bar while the user drags it.
                stopUpdateSeekBarProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in ms because the max was set to the duration in ms. Ticks resume
                // only if the player is running, so a paused track's bar stays where it was
                // dropped.
                seekTo(seekBar.getProgress());
                if (mMediaPlayer.isPlaying()) {
                    startUpdateSeekBarProgress();
                }
            }
        });
        // Positions match adv_list because initAd hands that same list to the adapter.
        mAdAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.app2WXMiniOrWeb(mContext,
                mDoReMiAudioData.adv_list.get(position).click_url,
                mDoReMiAudioData.adv_list.get(position).applets_url, 45));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ivPlayOrPause:
                onPlayOrPause(v);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_down:
                onNextAudio();
                break;
            case R.id.tv_share:
            case R.id.iv_share:
                onShare();
                break;
            case R.id.iv_up:
                onUpAudio();
                break;
            case R.id.ll_status:
                onTopControlPlay();
                break;
            case R.id.rl_special:
                if (mDoReMiAudioData != null)
                    startActivity(DoReMiSpecialActivity.newIntent(this, mDoReMiAudioData.special_id));
                break;
            case R.id.tv_loop:
                onLoop();
                break;
            case R.id.tv_menu:
                onShowAudioList();
                break;
            default:
                break;
        }
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView(v);
    }

    private void onShare() {
        // Share fields all come from the loaded track, so nothing is shown before it arrives.
        if (mDoReMiAudioData == null) {
            return;
        }
        ShareBottomDialog shareBottomDialog = ShareBottomDialog.newInstance(this,
                mDoReMiAudioData.share_url,
                mDoReMiAudioData.share_title,
                mDoReMiAudioData.share_img_url,
                mDoReMiAudioData.share_introduce,
                "", true, true, true,
                true, true, false);
        shareBottomDialog.show();
    }

    private void onTopControlStatus() {
        // Never started or ended shows "已结束"; otherwise the paused or playing text and icon follow
        // is_pause.
        if (is_play) {
            if (is_pause) {
                setViewText(R.id.tv_status, "暂停中");
                getImageView(R.id.iv_status).setImageResource(R.mipmap.md_yjh_yp_zt0);
            } else {
                setViewText(R.id.tv_status, "播放中");
                getImageView(R.id.iv_status).setImageResource(R.mipmap.md_yz_zjjt_spbf);
            }
        } else {
            setViewText(R.id.tv_status, "已结束");
            getImageView(R.id.iv_status).setImageResource(R.mipmap.md_yz_zjjt_spbf);
        }
    }

    private void onBuy() {
        // mOrderInfo is always set here: is_buy becomes false only in onCheckBuyResp, after the
        // order info is stored.
        HallPayDialog payDialog = HallPayDialog.newInstance(this,
                mOrderInfo.title, mOrderInfo.description, mOrderInfo.price);
        payDialog.setListener(new HallPayDialog.onClickListener() {
            @Override
            public void onPayZFB() {
                payZFB();
            }

            @Override
            public void onPayWeiXin() {
                payWeiXin();
            }
        });
        payDialog.show();
    }

    private void onTopControlPlay() {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
        } else {
            // Reuses the main button's toggle so both controls stay in the same state, then
            // refreshes the status text.
            onPlayOrPause(get(R.id.ivPlayOrPause));
            onTopControlStatus();
        }
    }

    private void onUpAudio() {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
        } else {
            // Loads the previous track. An open menu dialog has its highlight moved back by one to
            // follow; a dialog created later finds the position by id instead.
            getData(mDoReMiAudioData.prev_id);
            if (audioDialog != null) {
                int position = audioDialog.getPosition();
                audioDialog.setPosition(position - 1);
            }
        }
    }

    private void onNextAudio() {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
        } else {
            // Same as onUpAudio, but moves forward to next_id and advances the dialog highlight.
            getData(mDoReMiAudioData.next_id);
            if (audioDialog != null) {
                int position = audioDialog.getPosition();
                audioDialog.setPosition(position + 1);
            }
        }
    }

    private void onPlayOrPause(View view) {
        if (!UserUtils.checkLogin(this)) return;
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
            return;
        }
        // The button is selected while playing, so selected means pause. Otherwise playAudio(0)
        // skips seeking and start() continues from the paused position.
        boolean selected = view.isSelected();
        if (selected) {
            pause();
        } else {
            playAudio(0);
        }
        view.setSelected(!selected);
    }

    private void onLoop() {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
        } else {
            // complete() reads is_loop, and the button's selected state mirrors it.
            is_loop = !is_loop;
            get(R.id.tv_loop).setSelected(is_loop);
        }
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            getData(intent.getStringExtra("audio_id"));
        }
    }

    private void getData(String audio_id) {
        // Reports listening for the current track before audio_id is overwritten, because
        // sendEndTime sends under audio_id.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            onBuryingPoint();
        }
        if (mvpPresenter != null) {
            // Stored before the request so the response handlers and later reports use the new id.
            this.audio_id = audio_id;
            mvpPresenter.getDoReMiAudioInfo(this.audio_id);
        }
    }

    private void initAudio() {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
            return;
        }
        try {
            // reset() returns the player to idle so a new data source can be set, whether or not a
            // track was loaded before.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mDoReMiAudioData.audio_url);
            // Returns at once; the prepared listener set in setListener continues playback. If
            // setDataSource throws IOException, the trace is printed and nothing plays.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes seconds. For example, 90 becomes 90000 ms; with a 300000 ms track the player seeks
     * there and the bar jumps to 90000. A value of 0, or one at or past the end, plays from the
     * current position.
     */
    private void playAudio(int second) {
        if (mMediaPlayer == null) return;
        if (!is_buy) {
            onBuy();
            return;
        }
        second = second * 1000;
        if (second != 0 && second < mMediaPlayer.getDuration()) {
            mMediaPlayer.seekTo(second);
            mSeekBar.setProgress(second);
        }
        mMediaPlayer.start();
        // Opens the listening interval that sendDuringTime later closes.
        startTime = System.currentTimeMillis();
        mIvPlayOrPause.setSelected(true);
        is_play = true;
        is_pause = false;
        startUpdateSeekBarProgress();
    }

    private void pause() {
        if (mMediaPlayer == null) return;
        // Only a running player is paused, but the flags, button, ticks and report update either
        // way.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        is_pause = true;
        mIvPlayOrPause.setSelected(false);
        stopUpdateSeekBarProgress();
        // Closes the listening interval and reports the position where playback paused.
        onBuryingPoint();
    }

    /**
     * Runs on completion without loop. It zeroes the bar and labels, and rewrites the status bar
     * only while it is visible.
     */
    private void stop() {
        stopUpdateSeekBarProgress();
        is_pause = false;
        is_play = false;
        mIvPlayOrPause.setSelected(false);
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mSeekBar.setProgress(0);
        if (get(R.id.ll_status).getVisibility() == View.VISIBLE) {
            setViewText(R.id.tv_status, "已结束");
            getImageView(R.id.iv_status).setImageResource(R.mipmap.md_yz_zjjt_spbf);
        }
        onBuryingPoint();
    }

    private void reset() {
        stopUpdateSeekBarProgress();
        // Restarts a completed track from the beginning, so the bar and label are reset to 0 to
        // match. is_play is left as it was.
        mMediaPlayer.start();
        startTime = System.currentTimeMillis();
        is_pause = false;
        mSeekBar.setProgress(0);
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        mIvPlayOrPause.setSelected(true);
        startUpdateSeekBarProgress();
    }

    private void complete() {
        if (is_loop) {
            reset();
        } else {
            stop();
        }
    }

    private void seekTo(int progress) {
        mMediaPlayer.seekTo(progress);
    }

    private void stopUpdateSeekBarProgress() {
        // Drops any pending tick, which freezes the bar.
        mMusicHandler.removeMessages(MUSIC_MESSAGE);
    }

    private void startUpdateSeekBarProgress() {
        // Removing first leaves at most one pending tick, so repeated calls never make the bar
        // advance faster.
        stopUpdateSeekBarProgress();
        mMusicHandler.sendEmptyMessageDelayed(MUSIC_MESSAGE, 1000);
    }

    /**
     * Created during field setup on the main thread, so messages run on the UI thread. Each tick
     * adds 1000 ms to the bar instead of asking the player: 59000 becomes 60000, the label
     * follows, and the next tick is scheduled.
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

    /**
     * Called from onPrepared with the duration in ms. Ticks start here, and playAudio restarts
     * them right after.
     */
    private void updateMusicDurationInfo(int duration) {
        mSeekBar.setProgress(0);
        mSeekBar.setMax(duration);
        mTvTotalMusicDuration.setText(TimeUtils.duration2Time(duration));
        mTvMusicDuration.setText(TimeUtils.duration2Time(0));
        startUpdateSeekBarProgress();
    }

    @Override
    public void onGetDoReMiAudioInfoResp(DoReMiAudioData info) {
        // A null response is ignored, so the previous track's data and screen stay.
        if (info == null) return;
        this.mDoReMiAudioData = info;
        setViewText(R.id.tv_title, mDoReMiAudioData.title);
        Glide.with(this).load(mDoReMiAudioData.cover_img_url).
                apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_image));
        Glide.with(this).load(mDoReMiAudioData.specia_cover_img_url).
                apply(BitmapUtils.getRoundOption(3)).into(getImageView(R.id.iv_special_cover));
        setViewText(R.id.tv_special_title, mDoReMiAudioData.specia_title);
        setViewText(R.id.tv_special_term, MessageFormat.format(getString(R.string.term_number_is), mDoReMiAudioData.audio_count));
        // Builds the description page URL with audio_id, then passes it through
        // SystemUtils.addUrlStamp before loading it.
        String url = MessageFormat.format(getString(R.string.url_doremi_audio_desc), audio_id);
        webView.loadUrl(SystemUtils.addUrlStamp(url));

        // TextUtils.isEmpty is true for null as well as "", so a missing neighbour disables that
        // button.
        if (TextUtils.isEmpty(mDoReMiAudioData.prev_id)) {
            get(R.id.iv_up).setEnabled(false);
        } else {
            get(R.id.iv_up).setEnabled(true);
        }

        if (TextUtils.isEmpty(mDoReMiAudioData.next_id)) {
            get(R.id.iv_down).setEnabled(false);
        } else {
            get(R.id.iv_down).setEnabled(true);
        }
        initAd();
        // The track is prepared from onCheckBuyResp once the purchase is confirmed.
        if (mvpPresenter != null) {
            mvpPresenter.onCheckBuy();
        }
    }

    private void initAd() {
        // The ad section is hidden when the list is null or empty.
        if (mDoReMiAudioData.adv_list == null || mDoReMiAudioData.adv_list.size() == 0) {
            get(R.id.ll_ad).setVisibility(View.GONE);
            return;
        }
        get(R.id.ll_ad).setVisibility(View.VISIBLE);
        mAdAdapter.setNewData(mDoReMiAudioData.adv_list);
    }

    private void onShowAudioList() {
        // The first tap fetches the series list, and onGetMenuResp opens the dialog. Later taps
        // find the dialog already built there, so the 0 passed to onShowListDialog goes unused.
        if (mAudioData == null) {
            if (mvpPresenter != null && mDoReMiAudioData != null)
                mvpPresenter.getDoReMiSpecialAudioList(mDoReMiAudioData.special_id, mDoReMiAudioData.age_type);
        } else {
            onShowListDialog(0);
        }
    }

    private void onShowListDialog(int position) {
        if (audioDialog == null) {
            audioDialog = new DoReMiAudioListDialog(this, position, mAudioData);
            // Picking an entry loads that track through the normal getData path.
            audioDialog.setClickListener(id -> getData(id));
        }
        audioDialog.show();
    }

    @Override
    public void onGetMenuResp(List<DoReMiAudioList> info) {
        if (info == null) return;
        this.mAudioData = info;
        // Highlights the current track's index, or 0 when it is not in the list.
        int position = 0;
        for (int i = 0; i < mAudioData.size(); i++) {
            if (mAudioData.get(i).id.equals(audio_id)) {
                position = i;
                break;
            }
        }
        onShowListDialog(position);
    }

    @Override
    public void onCheckBuyResp(OrderInfo info) {
        if (info == null) return;
        mOrderInfo = info;
        // An is_buy of 1 marks the track as bought; any other value opens payment.
        if (info.is_buy == 1) {
            is_buy = true;
            initAudio();
        } else {
            is_buy = false;
            onBuy();
        }
    }

    @Override
    public void onGetOrderError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads the current track when request code 1001 comes back with RESULT_OK.
            if (requestCode == 1001) {
                getData(audio_id);
            }
        }
    }

    @Override
    public void onGetZFBOrderResp(final ZFBOrder info) {
        if (info != null && !TextUtils.isEmpty(info.alipay_form)) {
            // PayTask.payV2 blocks, so it runs on a new thread. The result map is wrapped into
            // PayResult and delivered on the main thread.
            Observable.unsafeCreate((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
                PayTask alipay = new PayTask(this);
                Map<String, String> result = alipay.payV2(info.alipay_form, true);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(PayResult::new).subscribe(new Observer<PayResult>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(PayResult payResult) {
                    // Status "9000" is treated as success. Reloading runs the buy check again,
                    // which then prepares the track.
                    if ("9000".equals(payResult.getResultStatus())) {
                        showToast("支付成功");
                        getData(audio_id);
                    }
                }
            });
        }
    }

    private void payZFB() {
        // The Alipay order is fetched only if both permissions are already granted; otherwise they
        // are requested with code 9.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            if (mvpPresenter != null)
                mvpPresenter.getZFBOrder();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void payWeiXin() {
        // Stops with a toast when WeChat isn't installed, before any permission check.
        if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return;
        }
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mvpPresenter != null)
                mvpPresenter.getWXOrder();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onGetWXOrderResp(WeiXinPay info) {
        if (info == null) return;
        // Copies the server's signed order into the SDK request, with the fixed packageValue
        // WeChat app pay expects. The outcome comes back later as a WXPayEvent.
        PayReq request = new PayReq();
        request.appId = info.appid;
        request.partnerId = info.partnerid;
        request.prepayId = info.prepayid;
        request.nonceStr = info.noncestr;
        request.timeStamp = info.timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = info.sign;
        MDApplication.getInstance().getWXAPI().sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayCallBack(WXPayEvent msg) {
        // Code 0 is treated as success and reloads the track, which runs the buy check again.
        if (msg.getCode() == 0) {
            getData(audio_id);
        }
    }

    private void onBuryingPoint() {
        // Sends the elapsed listening time first, then the playback position.
        sendDuringTime();
        sendEndTime();
    }

    private void sendDuringTime() {
        if (startTime == 0) return;
        // For example, a start at 1000000 ms and now at 1045500 gives 45 seconds, since integer
        // division drops the remainder. startTime is reset to 0 so the same interval is never
        // counted twice.
        long during = (System.currentTimeMillis() - startTime) / 1000;
        startTime = 0;
        UserUtils.onSendDuring(mDoReMiAudioData.special_id, 2, 1, during);
    }

    private void sendEndTime() {
        // Player position converted from ms to whole seconds, sent under the track id.
        long position = mMediaPlayer.getCurrentPosition() / 1000;
        UserUtils.onSendDuring(audio_id, 2, 2, position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        auto_resume = false;
        // Pauses only a loaded, playing track, and records that so onResume continues it.
        if (mDoReMiAudioData != null && mMediaPlayer.isPlaying()) {
            auto_resume = true;
            pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDoReMiAudioData != null && auto_resume) {
            // playAudio(0) skips seeking, so playback continues from where onPause stopped.
            playAudio(0);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMusicHandler != null) {
            // Clears pending ticks so the Handler doesn't touch views after destruction.
            mMusicHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // Frees the player; setting the field to null makes the null guards in the other methods
        // stop early.
        mMediaPlayer.release();
        mMediaPlayer = null;
        super.onDestroy();
    }
}

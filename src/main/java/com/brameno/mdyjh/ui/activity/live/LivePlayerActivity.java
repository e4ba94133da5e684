/*
 * Shows one live broadcast: a 16:9 video player, a web detail page, a paged comment list and a
 * like button that repeats while held. processLogic reads the id from the intent, and restData
 * loads the web page and requests the info. onGetLiveInfoResp then branches on feed_type: 3 asks
 * for the channel status before playing hls_pull_url, 4 plays an optional ad clip and then
 * video_url, and other values show a cover with a preview or ended panel. Presenter callbacks
 * update the shared fields mLiveInfo, mData and page_number, which the refresh listener and
 * comment actions read back. onDestroy tears down the ad countdown timer and the handler-driven
 * like animation.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.presenter.live.LivePlayerPresenter;
import com.brameno.mdyjh.ui.activity.set.SystemSettingActivity;
import com.brameno.mdyjh.ui.adapter.live.LiveCommentAdapter;
import com.brameno.mdyjh.ui.superlike.BitmapProviderFactory;
import com.brameno.mdyjh.ui.superlike.SuperLikeLayout;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.LiveCommentPopup;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.view.live.ILivePlayerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the ILivePlayerView that receives presenter results and as the single click
 * listener for the buttons registered in setListener.
 */
public class LivePlayerActivity extends BaseMvpSlideActivity<LivePlayerPresenter> implements ILivePlayerView, View.OnClickListener {
    private static final int REQ_BUY = 3004;                //购买
    /**
     * Request code for the system setting screen; onActivityResult re-reads push_open for this
     * code to show or hide tv_notice.
     */
    private static final int REQ_NOTICE = 3005;             //打开系统的通知
    private static final int MSG_CONNECT_FAILURE = 101;
    private static final int MSG_CONNECT_SUCCESS = 102;
    private static final int MSG_UPDATE_PROGRESS = 103;

    /**
     * Backing list for the comment adapter. On page 1, onGetLiveCommentResp reassigns it to the
     * same list it passes to setNewData, and the delete and reply handlers index into it by
     * adapter position.
     */
    private List<LiveComment> mData = new ArrayList<>();
    private LiveCommentAdapter mCommentAdapter;
    private MDVideoPlayer mVideoView;
    private XRefreshView refresh_comment;
    private RecyclerView rv_comment;
    private WebView webView;
    private LiveInfo mLiveInfo;
    /**
     * Next comment page to request; -1 marks that the last page has arrived, which onLoadMore and
     * stopListAction check.
     */
    private int page_number = 1;                            //当前页
    /**
     * Page number saved before each load-more increment, so that onError can roll back. Example:
     * with page 2 loaded, load-more sets this to 2 and page_number to 3; a failure restores 2.
     */
    private int page_number_front = 1;                      //前一页
    private XAdapterViewFooter mAdapterViewFooter;          //上拉加载更多
    private ImageView approveView;                           //点赞按钮
    private LiveCommentPopup mSendPopup = null;
    /**
     * Non-null only while a press-and-hold animation loop is scheduled; onTouch checks it so that
     * a second loop is never posted.
     */
    private ApproveRunnable mRunnable; //长按点赞runnable
    private SuperLikeLayout superLikeLayout;
    private Handler mHandler = new Handler();
    /**
     * Created on the first playing state of an ad, then paused and resumed with the player state.
     */
    private CountDownTimerSupport mAdTimer = null;            //视频广告 定时器
    /**
     * True while the ad clip of a replay plays; it makes onStartPlay skip the network check and
     * routes onAutoComplete to the main video.
     */
    private boolean mIsAd = false;                            //是否是广告

    @Override
    protected void loadViewLayout() {
        isDark = true;
        // Keeps the screen awake while this window is shown, so the device does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_player);
    }

    /**
     * Passes bury_type 0, so processLogic does not call onBuryStart.
     */
    public static Intent newIntent(Context context, String live_id) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("live_id", live_id);
        intent.putExtra("bury_type", 0);
        return intent;
    }

    /**
     * A non-zero bury_type makes processLogic call onBuryStart before loading.
     */
    public static Intent newIntent(Context context, String live_id, int bury_type) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("live_id", live_id);
        intent.putExtra("bury_type", bury_type);
        return intent;
    }

    protected LivePlayerPresenter createPresenter() {
        return new LivePlayerPresenter(this);
    }

    @Override
    protected void bindViews() {
        // WebView 加载web资源
        webView = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        // 播放区域按 16:9 显示
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_live).getLayoutParams();
        // Integer math truncates the height. Example: a 1080 px wide screen gives 1080*9/16 = 607.
        layoutParams.height = DensityUtils.getScreenWidth(this) * 9 / 16;
        get(R.id.fl_live).setLayoutParams(layoutParams);
        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setMoreVisible(View.VISIBLE);
        refresh_comment = (XRefreshView) get(R.id.refresh_comment);
        refresh_comment.setPullLoadEnable(false);

        rv_comment = (RecyclerView) get(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(mContext));

        mCommentAdapter = new LiveCommentAdapter(mContext, mData);
        // The adapter's own load-more is off, so paging is driven only by refresh_comment's
        // onLoadMore.
        mCommentAdapter.setEnableLoadMore(false);
        rv_comment.setAdapter(mCommentAdapter);

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // The footer also carries the "completed" view that is shown once page_number is -1.
        mCommentAdapter.setFooterView(mAdapterViewFooter);
        refresh_comment.setPullLoadEnable(rv_comment, mAdapterViewFooter, true);
        approveView = (ImageView) get(R.id.iv_approve);

        superLikeLayout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        // Supplies the bitmaps that superLikeLayout.launch draws.
        superLikeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
    }

    /**
     * Builds the popup once and reuses it, since every show path calls this first; its listener
     * hands the text and the comment it reports to the presenter along with mResId.
     */
    private void initSendPop(){
        if (mSendPopup == null) {
            mSendPopup = new LiveCommentPopup(this);
            mSendPopup.setListener((liveComment, content) -> {
                if (mvpPresenter != null){
                    mvpPresenter.onSendComment(mResId, content, liveComment);
                }
            });
        }
    }

    @Override
    protected void processLogic() {
        // The id is used by every later URL and presenter call; if the extra is absent it is null.
        mResId   = getIntent().getStringExtra("live_id");
        mBuryType = getIntent().getIntExtra("bury_type", 0);
        if (mBuryType != 0){
            onBuryStart();
        }
        restData();
    }

    /**
     * Counts down duration_time seconds in 1 s steps and pushes the remaining whole seconds to the
     * player's ad label.
     */
    private void initTimer(int duration_time) {
        mAdTimer = new CountDownTimerSupport();
        mAdTimer.setCountDownInterval(1000);
        mAdTimer.setMillisInFuture(duration_time * 1000);
        mAdTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                // The cast applies to l-1 before the division. Example: 5000 ms left shows 4, and
                // 1000 ms left shows 0.
                int time = ((int) (l - 1) / 1000);
                mVideoView.setAdTime(time);
            }

            @Override
            public void onFinish() { }
        });
        mAdTimer.start();
    }

    /**
     * Reloads the web detail page and requests the info with isReset false, so onGetLiveInfoResp
     * also fetches the first comment page.
     */
    private void restData(){
        // Fills mResId into the url_live_detail pattern.
        String detail_url  = MessageFormat.format(getString(R.string.url_live_detail), mResId);
        webView.loadUrl(SystemUtils.addUrlStamp(detail_url));
        if (mvpPresenter != null) {
            mvpPresenter.onGetLiveInfo(mResId, false);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_notice)        .setOnClickListener(this);
        get(R.id.iv_main_back)     .setOnClickListener(this);
        get(R.id.iv_main_more)     .setOnClickListener(this);
        get(R.id.iv_comment_close) .setOnClickListener(this);
        get(R.id.tv_comment_send)  .setOnClickListener(this);
        get(R.id.fl_comment_count) .setOnClickListener(this);
        get(R.id.iv_feedback)      .setOnClickListener(this);
        get(R.id.tv_reset)         .setOnClickListener(this);
        refresh_comment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means the last page is already shown, so loading just ends and the completed
                // footer appears if the list has rows.
                if (page_number == -1) {
                    refresh_comment.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Saves the current page before the increment so that onError can restore it.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onClickMore() {
                onMore();
            }

            @Override
            public void onAutoComplete() {
                // Only a replay (feed_type 4) that started with an ad reaches this branch. mIsAd
                // is cleared first, so the onStartPlay call for video_url applies the network
                // check, with seeking re-enabled.
                if (mIsAd && mLiveInfo.feed_type == 4 ){
                    mIsAd = false;
                    // 广告已经播放完成 -> 播放正式的视频
                    mVideoView.setAdPlayer(false);
                    mVideoView.setCanControlProcess(true);
                    onStartPlay(mLiveInfo.video_url, mLiveInfo.cover_img_url);
                }
            }

            @Override
            public void onStatePlaying() {
                if (mIsAd && mLiveInfo.feed_type == 4 ){
                    // 广告播放中
                    if (mAdTimer == null){
                        // getDuration is in ms; dividing by 1000 gives seconds. The timer is built
                        // once, and later playing states only resume it.
                        initTimer((int) mVideoView.getDuration() / 1000);
                    } else {
                        mAdTimer.resume();
                    }
                }
            }

            @Override
            public void onStatePause() {
                if (mIsAd && mLiveInfo.feed_type == 4 ){
                    // 广告暂停中
                    if (mAdTimer != null){
                        // Pausing keeps the remaining time, so the next playing state resumes the
                        // count from there.
                        mAdTimer.pause();
                    }
                }
            }

            @Override
            public void onStateError() {
                // Only a live feed (type 3) reacts to an error, by asking the presenter for the
                // channel status; onGetLiveEndResp decides what follows.
                if (mLiveInfo.feed_type == 3 && mvpPresenter != null){
                    mvpPresenter.onGetLiveEnd(mLiveInfo.netease_cid);
                }
            }
        });

        mVideoView.setAdListener(() -> {
            // The ad click does anything only when the ad info carries a non-empty click_url.
            if (mLiveInfo != null && mLiveInfo.adv_info != null && !TextUtils.isEmpty(mLiveInfo.adv_info.click_url)){
                UserUtils.app2WXMiniOrWeb(mContext, mLiveInfo.adv_info.click_url, mLiveInfo.adv_info.applets_url, 67);
            }
        });
        // The adapter reports the row position; delete sends both position and id, so
        // onDeleteLiveCommentResp can remove the same row.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete){
                DeleteDialog dialog = DeleteDialog.newInstance(mContext, "您确认要删除此评论");
                dialog.setListener(() -> {
                    if (mvpPresenter != null){
                        // mData.get(position) is read when the dialog is confirmed, not when it
                        // opens.
                        mvpPresenter.onDeleteLiveComment(position, mData.get(position).id);
                    }
                });
                dialog.show();
            } else if (view.getId() == R.id.tv_replay){
                initSendPop();
                // Reply sets the popup hint to the tapped comment before showing it.
                mSendPopup.setHint(mData.get(position));
                mSendPopup.showPopupWindow();
            }
        });

        get(R.id.iv_approve).setOnTouchListener(new View.OnTouchListener() {
            // lastClickTime is the time of the last DOWN while selected. duration is a 1000 ms
            // window in which a new DOWN does not toggle or save the like again.
            private long lastClickTime;
            private long duration = 1000;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing or cancelling the touch stops the repeating heart animation.
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Example: a DOWN at t=0 while unselected toggles to selected, saves, and
                        // starts hearts. A DOWN at t=500 does not toggle (500 ≤ 1000) but restarts
                        // hearts. A DOWN at t=2000 (1500 after 500) toggles to unselected and
                        // saves, with no hearts.
                        if (System.currentTimeMillis() - lastClickTime > duration) {
                            v.setSelected(!v.isSelected());
                            if (mvpPresenter != null){
                                mvpPresenter.onSaveLiveLike(mResId);
                            }
                        }
                        if (v.isSelected()) {
                            lastClickTime = System.currentTimeMillis();
                            if (mRunnable == null) {
                                mRunnable = new ApproveRunnable();
                                // A zero delay launches the first heart at once; ApproveRunnable
                                // then reposts itself.
                                mHandler.postDelayed(mRunnable, 0);
                            }
                        }
                        break;
                }
                // Consuming every event keeps UP and CANCEL flowing to this listener for the same
                // gesture, and no click listener fires on this view.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                if (mvpPresenter != null){
                    get(R.id.ll_disconnect).setVisibility(View.GONE);
                    // Hides the disconnect panel and re-requests the info with isReset true, so
                    // comments are not reloaded.
                    mvpPresenter.onGetLiveInfo(mResId, true);
                }
                break;
            case R.id.iv_feedback:
                startActivity(LiveFeedBackActivity.newIntent(this, mResId));
                break;
            case R.id.fl_comment_count:
                // The count badge only opens the list; tv_comment_send opens it too, or shows the
                // send popup when the list is already open.
                if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
                    get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
                    get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
                }
                break;
            case R.id.iv_comment_close:
                closeComment();
                break;
            case R.id.iv_main_back:
                finish();
                break;
            case R.id.iv_main_more:
                onMore();
                break;
            case R.id.tv_notice:
                onSystemNotice();
                break;
            case R.id.tv_comment_send:
                onShowCommentList();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onSystemNotice(){
        startActivityForResult(SystemSettingActivity.newIntent(this), REQ_NOTICE);
    }

    private void onMore(){
        if (mLiveInfo != null){
            // Needs mLiveInfo for the title, cover and description, so a tap before the info
            // arrives only shows a toast.
            ShareBottomDialog.newInstance(this,
                    MessageFormat.format(getString(R.string.url_live_share), mResId),
                    mLiveInfo.title, mLiveInfo.cover_img_url, mLiveInfo.description, "",
                    true, true, true, true, true,false).show();
        } else {
            showToast("网络异常");
        }
    }

    private void onShowCommentList(){
        if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
            get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
            get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
        } else {
            initSendPop();
            if (mSendPopup != null){
                // Passes null as the hint, in place of the comment that the reply path sets.
                mSendPopup.setHint(null);
                mSendPopup.showPopupWindow();
            }
        }
    }

    private void closeComment(){
        get(R.id.ll_comment_list).setVisibility(View.GONE);
        get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the Jzvd player that was paused in onPause.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current Jzvd player while the activity is not in front.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes back, such as leaving full screen, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the players and pauses the timer. Clearing all handler callbacks also removes a
        // looping ApproveRunnable, so it stops reposting after the activity is gone.
        Jzvd.releaseAllVideos();
        if (mAdTimer != null) {
            mAdTimer.pause();
        }
        mHandler.removeCallbacksAndMessages(null);
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uses setLiveUp instead of setUp. A network status of 1 starts at once, 2 shows the wifi
     * dialog first, and any other value leaves the player idle.
     */
    private void onStartLivingPlay(String url, String cover_img_url){
        if (TextUtils.isEmpty(url)){
            showToast("该视频已下架");
            return;
        }
        mVideoView.setLiveUp(url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_img_url).into(mVideoView.posterImageView);

        int nStauts = NetworkUtils.getNetworkStatus(this);
        if (nStauts == 1) {
            mVideoView.startVideo();
        } else if (nStauts == 2) {
            mVideoView.showWifiDialog();
        }
    }

    private void onStartPlay(String video_url, String cover_img_url){
        if (TextUtils.isEmpty(video_url)){
            showToast("该视频已下架");
            return;
        }
        mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_img_url).into(mVideoView.posterImageView);
        // Ad clips start without a network check; other videos follow the same status rule as
        // onStartLivingPlay.
        if (mIsAd){
            mVideoView.startVideo();
        } else {
            int nStauts = NetworkUtils.getNetworkStatus(this);
            if (nStauts == 1) {
                mVideoView.startVideo();
            } else if (nStauts == 2) {
                mVideoView.showWifiDialog();
            }
        }
    }

    @Override
    public void onGetLiveInfoResp(LiveInfo data, boolean isReset) {
        if (data == null){
            return;
        }
        mLiveInfo = data;
        // Type 3 waits for onGetLiveStatusResp before playing, type 4 plays now, and any other
        // type shows the cover panel.
        if (data.feed_type == 3){          //直播的情况
            if (mvpPresenter != null){
                mvpPresenter.onGetLiveStatus(mLiveInfo.netease_cid);
            }
        } else if (mLiveInfo.feed_type == 4){           //回播
            // When ad info is present and not empty, the ad plays first and onAutoComplete later
            // starts video_url.
            if (mLiveInfo.adv_info != null && !mLiveInfo.adv_info.isEmpty()){
                mIsAd = true;
                mVideoView.setAdPlayer(true);
                onStartPlay(mLiveInfo.adv_info.video_url, mLiveInfo.cover_img_url);
            } else {
                mVideoView.setAdPlayer(false);
                mVideoView.setCanControlProcess(true);
                onStartPlay(mLiveInfo.video_url, mLiveInfo.cover_img_url);
            }
            mVideoView.setVisibility(View.VISIBLE);
            get(R.id.ll_no_live).setVisibility(View.GONE);
        } else {
            mVideoView.setVisibility(View.GONE);
            get(R.id.ll_no_live).setVisibility(View.VISIBLE);
            get(R.id.ll_disconnect).setVisibility(View.GONE);
            Glide.with(this).load(mLiveInfo.cover_img_url).into(getImageView(R.id.iv_cover));

            if (mLiveInfo.feed_type == 5){                  //预告
                get(R.id.ll_prepare).setVisibility(View.VISIBLE);
                get(R.id.ll_end).setVisibility(View.GONE);
                setViewText(R.id.tv_prepare_time, TimeUtils.getDateFromNow(mLiveInfo.live_date));
                // push_open defaults to true, so tv_notice shows only when false was stored.
                if (!SharedPreferencesMgr.getBoolean("push_open", true)){
                    get(R.id.tv_notice).setVisibility(View.VISIBLE);
                } else {
                    get(R.id.tv_notice).setVisibility(View.GONE);
                }
            } else {
                get(R.id.ll_prepare).setVisibility(View.GONE);
                get(R.id.ll_end).setVisibility(View.VISIBLE);
                setViewText(R.id.tv_repaly_during, "时长：" + TimeUtils.getDuringMinString(mLiveInfo.live_duration));
            }
        }
        // Syncs the like button with the server so that the toggle in onTouch starts from the
        // right state.
        if (mLiveInfo.is_like == 1) {
            get(R.id.iv_approve).setSelected(true);
        } else {
            get(R.id.iv_approve).setSelected(false);
        }
        showCommentCount();
        // isReset is true when the info request came from tv_reset or onGetLiveEndResp, and those
        // reloads keep the current comment list.
        if (!isReset && mvpPresenter != null){
            mvpPresenter.onGetLiveComment(mResId, page_number);
        }
    }

    /**
     * Reads mLiveInfo, so it must run only after the info has arrived. Delete, send and count
     * callbacks change comment_count first and then call this. Example: a count of 0 makes the
     * badge invisible while it keeps its space, and the header reads plain "评论".
     */
    public void showCommentCount(){
        if (mLiveInfo.comment_count > 0){
            get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(mLiveInfo.comment_count));
            setViewText(R.id.tv_comment_header_count, MessageFormat.format(getString(R.string.live_comment_is), mLiveInfo.comment_count));
        } else {
            get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
            setViewText(R.id.tv_comment_header_count, "评论");
        }
    }

    @Override
    public void onGetLiveCommentResp(List<LiveComment> data) {
        // A null result on page 1 clears the list; on any page it marks the end.
        if (data == null) {
            if (page_number == 1) {
                mData.clear();
                mCommentAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = data.size();
            if (size != 0) {
                if (page_number == 1) {
                    mData = data;
                    mCommentAdapter.setNewData(data);
                } else {
                    mCommentAdapter.addData(data);
                }
                // A page of fewer than 30 rows is taken as the last. Example: 30 rows on page 2
                // keeps page_number 2, so the next load-more asks for 3; 12 rows sets -1.
                if (size < 30) {
                    page_number = -1;
                }
            } else {
                // An empty page 1 replaces the list with the empty result.
                if (page_number == 1) {
                    mData = data;
                    mCommentAdapter.setNewData(data);
                }
                page_number = -1;
            }
        }
        stopListAction();
    }

    /**
     * Ends both refresh and load-more whichever started the request, then shows the completed
     * footer at the end of a non-empty list.
     */
    private void stopListAction() {
        stopRefresh();
        onStopLoadMore();
        if (page_number == -1) {
            if (mAdapterViewFooter != null && mData != null && mData.size() != 0) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError() {
        stopRefresh();
        onStopLoadMore();
        // Restores the page before the failed load-more, so the next pull asks for the same page
        // again.
        page_number = page_number_front;
    }

    private void onGetData(){
        if (mvpPresenter != null){
            mvpPresenter.onGetLiveComment(mResId, page_number);
        }
    }

    /**
     * Resets paging and the completed state, then fetches page 1 and a fresh comment count.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_comment.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
        if (mvpPresenter != null){
            mvpPresenter.onGetLiveCommentCount(mResId);
        }
    }

    protected void onStopLoadMore() {
        // Posting queues the stop on the view's message queue instead of running it inside the
        // current callback.
        refresh_comment.post(() -> refresh_comment.stopLoadMore());
    }

    protected void stopRefresh() {
        refresh_comment.post(() -> refresh_comment.stopRefresh());
    }

    @Override
    public void onDeleteLiveCommentResp(int position) {
        // Skips positions past the end of the list, which can happen when the list shrank between
        // the tap and the response.
        if (position < mData.size()){
            mCommentAdapter.remove(position);
            // The count is adjusted locally rather than fetched again.
            mLiveInfo.comment_count--;
            showCommentCount();
        }
    }

    @Override
    public void onSendCommentResp(LiveComment liveComment, LiveComment answerComment, String content) {
        if (liveComment == null){
            return;
        }
        liveComment.nickname = MDApplication.getInstance().getUserInfo().nickname;
        liveComment.created_at = System.currentTimeMillis();
        liveComment.content = content;
        liveComment.is_delete = 1;
        liveComment.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        if (answerComment != null){                 //有回复
            liveComment.comment_nickname = answerComment.nickname;
            liveComment.comment_created_at = answerComment.created_at;
            liveComment.p_content = answerComment.content;
            // The answered comment's id text is parsed as a decimal int.
            liveComment.pid = Integer.parseInt(answerComment.id);
        }
        // New comments go to the top, and the post scrolls there after the insert is laid out.
        mCommentAdapter.addData(0, liveComment);
        rv_comment.post(() -> rv_comment.scrollToPosition(0));
        mLiveInfo.comment_count ++;
        showCommentCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 1001, an OK result reloads everything and any other result closes the screen.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                restData();
            } else {
                finish();
            }
        } else if (requestCode == REQ_NOTICE){
            if (!SharedPreferencesMgr.getBoolean("push_open", true)){
                get(R.id.tv_notice).setVisibility(View.VISIBLE);
            } else {
                get(R.id.tv_notice).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetLiveCommentCountResp(CommentCount commentCount) {
        if (commentCount == null) return;
        // The server count replaces any local increments and decrements.
        mLiveInfo.comment_count = commentCount.comment_count;
        showCommentCount();
    }

    @Override
    public void onGetLiveStatusResp(LiveStatus data) {
        // A channel_status of 1 or 3 plays hls_pull_url with seeking off; any other value, or null
        // data, shows the disconnect panel with tv_reset.
        if (data != null && (data.channel_status == 1 || data.channel_status == 3)) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setAdPlayer(false);
            mVideoView.setCanControlProcess(false);
            get(R.id.ll_no_live).setVisibility(View.GONE);
            onStartPlay(mLiveInfo.hls_pull_url, mLiveInfo.cover_img_url);
        } else {
            mVideoView.setVisibility(View.GONE);
            get(R.id.ll_no_live).setVisibility(View.VISIBLE);
            get(R.id.ll_disconnect).setVisibility(View.VISIBLE);
            get(R.id.ll_prepare).setVisibility(View.GONE);
            get(R.id.ll_end).setVisibility(View.GONE);
            if (mLiveInfo != null){
                Glide.with(this).load(mLiveInfo.cover_img_url).into(getImageView(R.id.iv_cover));
            }
        }
    }

    @Override
    public void onGetLiveEndResp(LiveStatus data) {
        // The inverse of the check in onGetLiveStatusResp. It reloads the info with isReset true
        // and opens LiveEndActivity unless account_role is 10.
        if (data != null && (data.channel_status != 1 && data.channel_status != 3) ) {
            if (mvpPresenter != null){
                mvpPresenter.onGetLiveInfo(mResId, true);
            }
            if (MDApplication.getInstance().getBasicUserInfo().account_role != 10){
                startActivity(LiveEndActivity.newIntent(this, mResId));
            }
        }
    }

    @Override
    public void onGetLiveEndInfoResp(LiveEndInfo data) {
    }

    /**
     * Each run launches one heart from the centre of the like button, then reposts itself.
     */
    private class ApproveRunnable implements Runnable {
        @Override
        public void run() {
            // View positions are read and the launch is made on the UI thread.
            runOnUiThread(() -> {
                int[] approve_location = new int[2];
                int[] super_location = new int[2];
                approveView.getLocationOnScreen(approve_location);
                superLikeLayout.getLocationOnScreen(super_location);
                //点赞图片的中心点位置计算
                int x = approve_location[0] + approveView.getWidth() / 2;
                // y is moved into superLikeLayout's coordinates by subtracting its screen top,
                // while x keeps the screen value. Example: a button top of 1800, layout top of 200
                // and height of 100 give y = 1800-200+50 = 1650.
                int y = approve_location[1] - super_location[1] + approveView.getHeight() / 2;
                superLikeLayout.launch(x, y);

            });
            // Reposts itself every 100 ms, so hearts keep launching until ACTION_UP or ACTION_CANCEL
            // removes this runnable.
            mHandler.postDelayed(this, 100);
        }
    }
}

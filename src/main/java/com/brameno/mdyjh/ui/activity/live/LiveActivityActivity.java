/*
 * Shows one live session, identified by the "live_id" extra, as a player, a web detail page and a
 * paged comment list. The presenter answers through the on...Resp callbacks, and each of them
 * updates the views. restData starts everything: onGetLiveInfoResp stores mLiveInfo, asks for the
 * first comment page, and then either prompts a purchase or calls initLiveData. initLiveData picks
 * live play, replay with an optional ad before it, or a static cover panel, based on feed_type.
 * Comment paging uses page_number, page_number_front and mData, which the refresh listener,
 * onGetLiveCommentResp and onError all read and change.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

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
import com.brameno.mdyjh.presenter.live.LiveActivityPresenter;
import com.brameno.mdyjh.ui.activity.set.SystemSettingActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.live.LiveCommentAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.BuyLiveDialog;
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
import com.brameno.mdyjh.view.live.ILiveActivityView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivityActivity extends BaseMvpSlideActivity<LiveActivityPresenter> implements ILiveActivityView, View.OnClickListener {
    /**
     * Request code for the shop page opened from the buy dialog; onActivityResult reloads the page
     * and the live info for it whatever the result code.
     */
    private final static int REQ_BUY = 3004;
    /**
     * Request code for system settings; onActivityResult re-reads the "push_open" preference for
     * it.
     */
    private final static int REQ_NOTICE = 3005;
    private MDVideoPlayer mVideoView;
    private WebView webView;
    private XRefreshView refresh_comment;
    private XAdapterViewFooter mAdapterViewFooter;
    private RecyclerView rv_comment;
    private LiveCommentAdapter mCommentAdapter;
    private LiveInfo mLiveInfo;
    /**
     * Backs the comment adapter. A non-null first-page response replaces this reference with the
     * response list, so later get, remove and size calls work on that list.
     */
    private List<LiveComment> mData = new ArrayList<>();
    /**
     * page_number is the next comment page to request, and -1 means the last page has arrived.
     * page_number_front keeps the value from before a load-more so that onError can roll back.
     */
    private int page_number = 1, page_number_front = 1;
    /**
     * Created lazily by initSendPop and reused for both new comments and replies.
     */
    private LiveCommentPopup mSendPopup = null;

    // 广告倒计时
    private CountDownTimerSupport mAdTimer = null;
    // 是否正在播放广告
    private boolean mIsAd = false;

    /**
     * Both extras are read back in processLogic. A bury_type of 0 skips onBuryStart.
     */
    public static Intent newIntent(Context context, String id, int bury_type) {
        Intent intent = new Intent(context, LiveActivityActivity.class);
        intent.putExtra("live_id", id);
        intent.putExtra("bury_type", bury_type);
        return intent;
    }

    /**
     * Registers with EventBus here; onDestroy unregisters before the activity is torn down.
     */
    @Override
    protected void loadViewLayout() {
        isDark = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_activity);
        EventBus.getDefault().register(this);
    }

    @Override
    protected LiveActivityPresenter createPresenter() {
        return new LiveActivityPresenter(this);
    }

    /**
     * Sizes the player container to 16:9 of the screen width; for example, 1080 px wide gives
     * 1080*9/16 = 607 px after integer division. The footer is attached to the adapter and then
     * handed to the refresh view so that load-more shows it.
     */
    @Override
    protected void bindViews() {
        webView = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_live).getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth(this) * 9 / 16;
        get(R.id.fl_live).setLayoutParams(layoutParams);

        mVideoView = (MDVideoPlayer) get(R.id.video_player);
        mVideoView.setMoreVisible(View.VISIBLE);

        refresh_comment = (XRefreshView) get(R.id.refresh_comment);
        refresh_comment.setPullLoadEnable(false);
        rv_comment = (RecyclerView) get(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(mContext));
        mCommentAdapter = new LiveCommentAdapter(mContext, mData);
        mCommentAdapter.setEnableLoadMore(false);
        rv_comment.setAdapter(mCommentAdapter);
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mCommentAdapter.setFooterView(mAdapterViewFooter);
        refresh_comment.setPullLoadEnable(rv_comment, mAdapterViewFooter, true);
    }

    /**
     * The first argument of the popup callback is passed to the presenter unchanged, together with
     * mResId and the typed text.
     */
    private void initSendPop() {
        if (mSendPopup == null) {
            mSendPopup = new LiveCommentPopup(LiveActivityActivity.this);
            mSendPopup.setListener((c, content) -> {
                if (mvpPresenter != null) {
                    mvpPresenter.onSendComment(mResId, content, c);
                }
            });
        }
    }

    /**
     * mResId and mBuryType are inherited fields. They must be set before restData, because every
     * request uses mResId.
     */
    @Override
    protected void processLogic() {
        mResId = getIntent().getStringExtra("live_id");
        mBuryType = getIntent().getIntExtra("bury_type", 0);
        if (mBuryType != 0) {
            onBuryStart();
        }
        restData();
    }

    /**
     * Counts down duration_time seconds in one-second ticks. Each tick shows (millis - 1) / 1000
     * whole seconds; for example, 5000 ms left shows 4 and 1000 ms left shows 0.
     */
    private void initTimer(int duration_time) {
        mAdTimer = new CountDownTimerSupport();
        mAdTimer.setCountDownInterval(1000);
        mAdTimer.setMillisInFuture(duration_time * 1000);
        mAdTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to the difference, then integer division truncates, so the last
                // second shows as 0.
                int second = (int) (millisUntilFinished - 1) / 1000;
                mVideoView.setAdTime(second);
            }

            @Override
            public void onFinish() {
            }
        });
        mAdTimer.start();
    }

    /**
     * Asks for the info with is_reset false, so onGetLiveInfoResp also loads comment page 1.
     */
    private void restData() {
        String url = MessageFormat.format(getString(R.string.url_live_detail), mResId);
        webView.loadUrl(SystemUtils.addUrlStamp(url));
        if (mvpPresenter != null) {
            mvpPresenter.onGetLiveInfo(mResId, false);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_notice).setOnClickListener(this);
        get(R.id.iv_main_back).setOnClickListener(this);
        get(R.id.iv_main_more).setOnClickListener(this);
        get(R.id.iv_comment_close).setOnClickListener(this);
        get(R.id.tv_comment_send).setOnClickListener(this);
        get(R.id.fl_comment_count).setOnClickListener(this);
        get(R.id.iv_feedback).setOnClickListener(this);
        get(R.id.tv_reset).setOnClickListener(this);
        get(R.id.iv_approve).setOnClickListener(this);
        // A pull-down resets paging. A load-more either marks the list complete when page_number
        // is -1, or saves the current page and moves to the next one.
        refresh_comment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (page_number == -1) {
                    refresh_comment.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Keeps the page in page_number_front so a failed request can be retried; for
                    // example, a failure while fetching page 3 puts page_number back to 2.
                    page_number_front = page_number;
                    ++page_number;
                    onGetData();
                }
            }
        });

        // The ad logic runs only while mIsAd is set on a replay (feed_type 4). The error logic
        // runs only for live (feed_type 3).
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onClickMore() {
                onMore();
            }

            @Override
            public void onAutoComplete() {
                // When the ad ends, the player leaves ad mode, seeking is enabled, and the replay
                // video from the same info starts.
                if (mIsAd && mLiveInfo.feed_type == 4) {
                    mIsAd = false;
                    mVideoView.setAdPlayer(false);
                    mVideoView.setCanControlProcess(true);
                    onStartPlay(mLiveInfo.video_url, mLiveInfo.cover_img_url);
                }
            }

            @Override
            public void onStatePlaying() {
                if (mIsAd && mLiveInfo.feed_type == 4) {
                    if (mAdTimer == null) {
                        // The first playing state builds the countdown from the player duration in
                        // ms; for example, 15000 ms gives 15 seconds. Later playing states resume
                        // the existing timer instead of creating a new one.
                        initTimer((int) mVideoView.getDuration() / 1000);
                    } else {
                        mAdTimer.resume();
                    }
                }
            }

            @Override
            public void onStatePause() {
                if (mIsAd && mLiveInfo.feed_type == 4) {
                    if (mAdTimer != null) {
                        mAdTimer.pause();
                    }
                }
            }

            @Override
            public void onStateError() {
                // A live stream error asks the presenter whether the channel has ended;
                // onGetLiveEndResp handles the answer.
                if (mLiveInfo.feed_type == 3) {
                    if (mvpPresenter != null) {
                        mvpPresenter.onGetLiveEnd(mLiveInfo.netease_cid);
                    }
                }
            }
        });

        // Opens the ad target only when a click_url exists; applets_url is passed along with it.
        mVideoView.setAdListener(() -> {
            if (mLiveInfo != null && mLiveInfo.adv_info != null && !TextUtils.isEmpty(mLiveInfo.adv_info.click_url)) {
                UserUtils.app2WXMiniOrWeb(mContext, mLiveInfo.adv_info.click_url, mLiveInfo.adv_info.applets_url, 67);
            }
        });

        // Delete asks for confirmation first and then passes both the row position and the comment
        // id. Reply opens the popup with the chosen comment as its hint.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                DeleteDialog dialog = DeleteDialog.newInstance(mContext, "您确认要删除此评论");
                dialog.setListener(() -> {
                    if (mvpPresenter != null) {
                        mvpPresenter.onDeleteLiveComment(position, mData.get(position).id);
                    }
                });
                dialog.show();
            } else if (view.getId() == R.id.tv_replay) {
                initSendPop();
                mSendPopup.setHint(mData.get(position));
                mSendPopup.showPopupWindow();
            }
        });
    }

    /**
     * Every clicked view goes through UserUtils.disableView after its case has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice:
                onSystemNotice();
                break;
            case R.id.iv_main_back:
                finish();
                break;
            case R.id.iv_main_more:
                onMore();
                break;
            case R.id.fl_comment_count:
                // Tapping the count badge only opens the list. The send button instead opens the
                // input popup once the list is visible.
                if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
                    get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
                    get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(LiveActivityActivity.this, R.anim.slide_bottom_to_top));
                }
                break;
            case R.id.iv_comment_close:
                closeComment();
                break;
            case R.id.iv_feedback:
                startActivity(LiveFeedBackActivity.newIntent(this, mResId));
                break;
            case R.id.tv_comment_send:
                onShowCommentList();
                break;
            case R.id.tv_reset:
                if (mvpPresenter != null) {
                    get(R.id.ll_disconnect).setVisibility(View.GONE);
                    mvpPresenter.onGetLiveInfo(mResId, true);
                }
                break;
            case R.id.iv_approve:
                // The like state flips locally before the presenter call, whatever that call's
                // outcome.
                v.setSelected(!v.isSelected());
                if (mvpPresenter != null) {
                    mvpPresenter.onSaveLiveLike(mResId);
                }
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onSystemNotice() {
        // 开启推送通知
        startActivityForResult(SystemSettingActivity.newIntent(this), REQ_NOTICE);
    }

    /**
     * Sharing needs mLiveInfo, so before the first info response arrives this shows a network
     * toast instead.
     */
    private void onMore() {
        if (mLiveInfo != null) {
            String url = MessageFormat.format(getString(R.string.url_live_share), mResId);
            ShareBottomDialog.newInstance(this, url, mLiveInfo.title, mLiveInfo.cover_img_url, mLiveInfo.description, "",
                    true, true, true, true, true, false).show();
        } else {
            showToast("网络异常");
        }
    }

    private void onShowCommentList() {
        if (get(R.id.ll_comment_list).getVisibility() == View.GONE) {
            get(R.id.ll_comment_list).setVisibility(View.VISIBLE);
            get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(LiveActivityActivity.this, R.anim.slide_bottom_to_top));
        } else {
            initSendPop();
            if (mSendPopup != null) {
                mSendPopup.setHint(null);
                mSendPopup.showPopupWindow();
            }
        }
    }

    private void closeComment() {
        get(R.id.ll_comment_list).setVisibility(View.GONE);
        get(R.id.ll_comment_list).setAnimation(AnimationUtils.loadAnimation(LiveActivityActivity.this, R.anim.slide_top_to_bottom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are delegated to the Jzvd player's static helpers so that playback
        // follows the activity.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only if the player returns
        // false.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The ad timer is paused and dropped before the players are released, so no tick reaches a
        // released player.
        if (mAdTimer != null) {
            mAdTimer.pause();
            mAdTimer = null;
        }
        Jzvd.releaseAllVideos();
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 开启视频直播
     */
    private void onStartLivingPlay(String url, String cover_image) {
        if (TextUtils.isEmpty(url)) {
            showToast("该视频已下架");
        } else {
            // Network status 1 starts playing at once, status 2 shows the player's wifi dialog,
            // and any other value only prepares the player.
            mVideoView.setLiveUp(url, Jzvd.SCREEN_NORMAL);
            Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
            int status = NetworkUtils.getNetworkStatus(this);
            if (status == 1) {
                mVideoView.startVideo();
            } else if (status == 2) {
                mVideoView.showWifiDialog();
            }
        }
    }

    /**
     * An ad starts regardless of network status; the main video follows the same status 1 or 2
     * check as live play.
     */
    private void onStartPlay(String url, String cover_image) {
        if (TextUtils.isEmpty(url)) {
            showToast("该视频已下架");
        } else {
            mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
            Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
            if (mIsAd) {
                mVideoView.startVideo();
            } else {
                int status = NetworkUtils.getNetworkStatus(this);
                if (status == 1) {
                    mVideoView.startVideo();
                } else if (status == 2) {
                    mVideoView.showWifiDialog();
                }
            }
        }
    }

    /**
     * A null response is ignored, so the views keep their previous state. The first comment page
     * is requested only when is_reset is false, so reloads after a purchase, a reset or a live end
     * leave the comments alone.
     */
    @Override
    public void onGetLiveInfoResp(LiveInfo data, boolean is_reset) {
        if (data == null) {
            return;
        }
        mLiveInfo = data;
        if (mLiveInfo.is_like == 1) {
            get(R.id.iv_approve).setSelected(true);
        } else {
            get(R.id.iv_approve).setSelected(false);
        }
        showCommentCount();
        if (!is_reset && mvpPresenter != null) {
            mvpPresenter.onGetLiveComment(mResId, page_number);
        }

        // is_buy 0 shows the buy dialog instead of playing. Its button opens the shop page with
        // REQ_BUY, and the return from that page reloads this info.
        if (mLiveInfo.is_buy == 0) {
            BuyLiveDialog dialog = BuyLiveDialog.newInstance(this);
            dialog.setListener(() -> {
                startActivityForResult(WebShopActivity.newIntent(mContext, mLiveInfo.product_click_url), REQ_BUY);
            });
            dialog.show();
        } else {
            initLiveData();
        }
    }

    /**
     * feed_type 3 waits for the channel status before playing. 4 plays the replay, with the ad
     * first when adv_info is not empty. 5 shows the upcoming panel. Any other value shows the
     * ended panel with the duration.
     */
    private void initLiveData() {
        if (mLiveInfo.feed_type == 3) { // 直播中
            if (mvpPresenter != null) {
                mvpPresenter.onGetLiveStatus(mLiveInfo.netease_cid);
            }
        } else if (mLiveInfo.feed_type == 4) { // 回看
            if (mLiveInfo.adv_info != null && !mLiveInfo.adv_info.isEmpty()) {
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
            if (mLiveInfo.feed_type == 5) { // 待开播
                get(R.id.ll_prepare).setVisibility(View.VISIBLE);
                get(R.id.ll_end).setVisibility(View.GONE);
                setViewText(R.id.tv_prepare_time, TimeUtils.getDateFromNow(mLiveInfo.live_date));
                // The notice button shows only when the "push_open" preference is false. A missing
                // preference counts as true.
                if (!SharedPreferencesMgr.getBoolean("push_open", true)) {
                    get(R.id.tv_notice).setVisibility(View.VISIBLE);
                } else {
                    get(R.id.tv_notice).setVisibility(View.GONE);
                }
            } else {
                get(R.id.ll_prepare).setVisibility(View.GONE);
                get(R.id.ll_end).setVisibility(View.VISIBLE);
                // For example, feed_type 6 lands here: the cover and the ended panel are shown,
                // and the player stays hidden.
                setViewText(R.id.tv_repaly_during, "时长：" + TimeUtils.getDuringMinString(mLiveInfo.live_duration));
            }
        }
    }

    /**
     * A count of 0 or below hides the badge with INVISIBLE, which keeps its space, and resets the
     * header to the plain label.
     */
    private void showCommentCount() {
        if (mLiveInfo.comment_count > 0) {
            get(R.id.tv_comment_count).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_comment_count, NumberUtils.getBrowse(mLiveInfo.comment_count));
            setViewText(R.id.tv_comment_header_count, MessageFormat.format(getString(R.string.live_comment_is), mLiveInfo.comment_count));
        } else {
            get(R.id.tv_comment_count).setVisibility(View.INVISIBLE);
            setViewText(R.id.tv_comment_header_count, "评论");
        }
    }

    /**
     * Any response shorter than 30 items marks the last page. For example, page 1 with 12 items
     * replaces the list and sets page_number to -1. Page 2 with 30 items is appended and keeps
     * page_number at 2, so the next load-more asks for page 3. A null or empty response also ends
     * paging, and it clears the list only on page 1.
     */
    @Override
    public void onGetLiveCommentResp(List<LiveComment> data) {
        if (data == null) {
            if (page_number == 1) {
                mData.clear();
                mCommentAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = data.size();
            if (size == 0) {
                if (page_number == 1) {
                    // The empty response list itself becomes mData, so mData and the adapter data
                    // stay the same list.
                    mData = data;
                    mCommentAdapter.setNewData(data);
                }
                page_number = -1;
            } else {
                if (page_number == 1) {
                    mData = data;
                    mCommentAdapter.setNewData(data);
                } else {
                    mCommentAdapter.addData(data);
                }
                if (size < 30) {
                    page_number = -1;
                }
            }
        }
        stopListAction();
    }

    /**
     * The "completed" footer appears only after the last page has arrived and there is at least
     * one comment.
     */
    private void stopListAction() {
        stopRefresh();
        onStopLoadMore();
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    /**
     * Rolls page_number back, which also undoes a -1 from an earlier page, so the next load-more
     * retries the failed page.
     */
    @Override
    public void onError() {
        stopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetLiveComment(mResId, page_number);
        }
    }

    /**
     * Resets both page counters and clears the completed state before fetching, and also refreshes
     * the comment count.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_comment.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
        if (mvpPresenter != null) {
            mvpPresenter.onGetLiveCommentCount(mResId);
        }
    }

    protected void onStopLoadMore() {
        // Posted to the view's queue, so the stop runs after the current frame instead of inside
        // the caller.
        refresh_comment.post(() -> refresh_comment.stopLoadMore());
    }

    protected void stopRefresh() {
        refresh_comment.post(() -> refresh_comment.stopRefresh());
    }

    @Override
    public void onDeleteLiveCommentResp(int position) {
        // Positions at or past the list size are ignored, so a stale delete changes neither the
        // list nor the count.
        if (position < mData.size()) {
            mCommentAdapter.remove(position);
            mLiveInfo.comment_count -= 1;
            showCommentCount();
        }
    }

    @Override
    public void onSendCommentResp(LiveComment data, LiveComment comment, String content) {
        if (data == null) {
            return;
        }
        // The server result is filled in locally with the current user's nickname, avatar, the
        // time now and the typed content before it is shown.
        data.nickname = MDApplication.getInstance().getUserInfo().nickname;
        data.created_at = System.currentTimeMillis();
        data.content = content;
        data.is_delete = 1;
        data.portrait_url = MDApplication.getInstance().getUserInfo().headimgurl;
        if (comment != null) {
            data.comment_nickname = comment.nickname;
            data.comment_created_at = comment.created_at;
            data.p_content = comment.content;
            // comment.id must parse as an int; a non-numeric id throws NumberFormatException here.
            data.pid = Integer.parseInt(comment.id);
        }
        mCommentAdapter.addData(0, data);
        // The scroll is posted so that it runs after the adapter has laid out the new first row.
        rv_comment.post(() -> rv_comment.scrollToPosition(0));
        mLiveInfo.comment_count += 1;
        showCommentCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page and info reload with is_reset true, so the comments are not fetched again.
        if (requestCode == REQ_BUY) {
            String url = MessageFormat.format(getString(R.string.url_live_detail), mResId);
            webView.loadUrl(SystemUtils.addUrlStamp(url));
            if (mvpPresenter != null) {
                mvpPresenter.onGetLiveInfo(mResId, true);
            }
        } else if (requestCode == REQ_NOTICE) { // 从系统设置返回
            // 判断推送开关是否打开
            if (!SharedPreferencesMgr.getBoolean("push_open", true)) {
                get(R.id.tv_notice).setVisibility(View.VISIBLE);
            } else {
                get(R.id.tv_notice).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetLiveCommentCountResp(CommentCount data) {
        if (data == null) {
            return;
        }
        // The server count overwrites the locally adjusted value from sends and deletes.
        mLiveInfo.comment_count = data.comment_count;
        showCommentCount();
    }

    @Override
    public void onGetLiveStatusResp(LiveStatus data) {
        // A channel_status of 1 or 3 counts as streaming and plays hls_pull_url with seeking
        // disabled. Any other status, or a null response, shows the disconnect panel with the
        // cover.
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
            if (mLiveInfo != null) {
                Glide.with(this).load(mLiveInfo.cover_img_url).into(getImageView(R.id.iv_cover));
            }
        }
    }

    @Override
    public void onGetLiveEndResp(LiveStatus data) {
        // Only a status other than 1 or 3 counts as ended. The info is then reloaded, and the end
        // screen opens unless account_role is 10.
        if (data != null && (data.channel_status != 1 && data.channel_status != 3)) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetLiveInfo(mResId, true);
            }
            if (MDApplication.getInstance().getBasicUserInfo().account_role != 10) {
                startActivity(LiveEndActivity.newIntent(this, mResId));
            }
        }
    }

    @Override
    public void onGetLiveEndInfoResp(LiveEndInfo data) {

    }

    // EventBus rejects a subscriber with no @Subscribe method; this one lets the register succeed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentCallBack(LiveComment msg) {
    }
}

/*
 * Shows one course of a series: a video player, a horizontal list of the course's videos, its
 * documents and ads, and a paged comment list whose header holds the other lists. After the login
 * check, the presenter loads the course info. The response picks the video to select, either the
 * one matching the video_id extra or the first, and asks whether it is bought. Only a bought
 * result looks up the last watched position and starts playback from there. play_index and
 * video_id carry the selection across auto-advance, list taps and the purchase flow, while
 * startTime marks when playing began so watch time can be reported on pause, completion or switch.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;
import com.brameno.mdyjh.presenter.expert.ExpertHallCoursePresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.AdResAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallCommentAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallCourseVideoAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesDocumentAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.AskBuyDialog;
import com.brameno.mdyjh.ui.view.dialog.ReasonDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallCourseView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpertHallCourseActivity extends BaseMvpActivity<ExpertHallCoursePresenter> implements IExpertHallCourseView, View.OnClickListener {
    /**
     * Filled from the intent extras in processLogic. video_id is then replaced each time another
     * video is selected, so the 1002 purchase result rechecks the video currently shown.
     */
    private String series_id, course_id, video_id;
    /**
     * Null until the first info response arrives; the list and player listeners index its
     * video_list and adv_list, so they rely on it having been set.
     */
    private ExpertHallCourseInfo mExpertHallCourseInfo;
    private MDVideoPlayer mVideoView;

    private View headerView;
    private RecyclerView rv_video, rv_document, rv_comment, rv_ad;
    private ExpertHallCourseVideoAdapter mVideoAdapter;
    private ExpertHallCommentAdapter mCommentAdapter;
    private AdResAdapter mAdAdapter;
    /**
     * Handed to the comment adapter at construction; a first-page response replaces this reference
     * with the returned list.
     */
    private List<ExpertHallCourseComment> mCommentData = new ArrayList<>();
    /**
     * Next comment page to request; it advances only when a full page of ten arrives.
     */
    private int page_number = 1;
    /**
     * Keeps the draft so the comment dialog reopens with it; it is cleared once the send is
     * confirmed.
     */
    private String mCommentText;
    /**
     * Index in video_list of the selected video, used for the highlight, the duration reports and
     * scrolling the list.
     */
    private int play_index = 0;
    private ExpertHallSeriesDocumentAdapter mDocAdapter;
    /**
     * Replaced by data_list in initDocument; onCheckBuyResp reads the tapped document from it by
     * position.
     */
    private List<ExpertDocumentRes> mDocData = new ArrayList<>();

    /**
     * Result of the latest onCheckBuyRespNew; is_buy == 1 means the selected video may play.
     */
    private ExpertHallSeriesBuyNew mBuyData;
    /**
     * Wall-clock millis when playback last entered the playing state; 0 means there is no open
     * interval to report.
     */
    private long startTime = 0;

    /**
     * The three extras are read back under the same keys in processLogic.
     */
    public static Intent newIntent(Context packageContext, String series_id, String course_id, String video_id) {
        Intent intent = new Intent(packageContext, ExpertHallCourseActivity.class);
        intent.putExtra("series_id", series_id);
        intent.putExtra("course_id", course_id);
        intent.putExtra("video_id", video_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        // Keeps the screen awake while a video may be playing on this page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_expert_hall_course);
        TAG = "专家讲堂详情";
    }

    @Override
    protected ExpertHallCoursePresenter createPresenter() {
        return new ExpertHallCoursePresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // Gives the player a 16:9 height from the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 9 / 16 = 607 px after integer division.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setMoreVisible(View.VISIBLE);

        // Inflated without a parent and later set as the comment adapter's header, so the video,
        // document and ad lists scroll with the comments; getHeader looks views up inside it.
        headerView = getLayoutInflater().inflate(R.layout.layout_experthall_video_header, null, false);

        rv_video = getHeader(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new ExpertHallCourseVideoAdapter(mContext, new ArrayList<>());
        rv_video.setAdapter(mVideoAdapter);

        rv_document = getHeader(R.id.rv_document);
        rv_document.setLayoutManager(new LinearLayoutManager(this));
        mDocAdapter = new ExpertHallSeriesDocumentAdapter(this, mDocData);
        rv_document.setAdapter(mDocAdapter);

        rv_comment = get(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new ExpertHallCommentAdapter(mContext, mCommentData);
        rv_comment.setAdapter(mCommentAdapter);
        mCommentAdapter.setHeaderView(headerView);
        // Each load-more request calls onGetCommentData, registered in setListener.
        mCommentAdapter.setEnableLoadMore(true);

        rv_ad = getHeader(R.id.rv_ad);
        rv_ad.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdAdapter = new AdResAdapter(this, new ArrayList<>());
        rv_ad.setAdapter(mAdAdapter);
    }

    @Override
    protected void processLogic() {
        series_id = getIntent().getStringExtra("series_id");
        course_id = getIntent().getStringExtra("course_id");
        video_id = getIntent().getStringExtra("video_id");
        // When not logged in, the result comes back under 1001 in onActivityResult, which reloads
        // the screen or closes it.
        if (!UserUtils.checkLogin(this, 1001)) return;
        getData();
    }

    private void getData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetExpertHallCourseInfo(series_id, course_id);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_buy).setOnClickListener(this);
        get(R.id.iv_buy_back).setOnClickListener(this);
        get(R.id.fl_comment).setOnClickListener(this);
        get(R.id.tv_course).setOnClickListener(this);

        // The player callbacks drive the duration reports and the automatic move to the next
        // video.
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onClickMore() {
                onShare();
            }

            @Override
            public void onAutoComplete() {
                onBuryingPoint();
                // Advances only while a later video exists. With three videos at index 1, 1 < 2
                // passes and index 2 is selected; at index 2, 2 < 2 fails and playback stops.
                // onBuryingPoint runs first, so it reports against the video that just ended.
                if (play_index < mExpertHallCourseInfo.video_list.size() - 1) {
                    mExpertHallCourseInfo.video_list.get(play_index).is_checked = false;
                    // The post-increment refreshes the old row and then moves play_index to the
                    // next one.
                    mVideoAdapter.notifyItemChanged(play_index++);
                    mExpertHallCourseInfo.video_list.get(play_index).is_checked = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    video_id = mExpertHallCourseInfo.video_list.get(play_index).id;
                    if (mvpPresenter != null) {
                        // The next video starts only after the purchase check answers in
                        // onCheckBuyRespNew.
                        mvpPresenter.onCheckBuyNew(series_id, course_id, video_id);
                    }
                }
            }

            @Override
            public void onStatePlaying() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStatePause() {
                // Pausing closes the open interval; sendDuringTime resets startTime so a later
                // completion does not count the same span again.
                onBuryingPoint();
            }

            @Override
            public void onStateError() {
            }
        });

        mVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected video does nothing.
            if (play_index == position) return;
            mExpertHallCourseInfo.video_list.get(play_index).is_checked = false;
            mVideoAdapter.notifyItemChanged(play_index);
            // Reports for the video being left only when the last check said it was bought, since
            // otherwise it never played.
            if (mBuyData != null && mBuyData.is_buy == 1) {
                onBuryingPoint();
            }
            play_index = position;
            mExpertHallCourseInfo.video_list.get(play_index).is_checked = true;
            mVideoAdapter.notifyItemChanged(play_index);
            video_id = mExpertHallCourseInfo.video_list.get(play_index).id;
            if (mvpPresenter != null) {
                mvpPresenter.onCheckBuyNew(series_id, course_id, video_id);
            }
        });

        // Scrolling to the end of the comments requests the page held in page_number.
        mCommentAdapter.setOnLoadMoreListener(this::onGetCommentData, rv_comment);

        // An ad tap passes that ad's click URL and applets URL to UserUtils together with the
        // value 37.
        mAdAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.app2WXMiniOrWeb(mContext, mExpertHallCourseInfo.adv_list.get(position).click_url, mExpertHallCourseInfo.adv_list.get(position).applets_url, 37));

        mDocAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mvpPresenter != null) {
                // Document taps go through a purchase check, and the position comes back in
                // onCheckBuyResp to pick the document.
                mvpPresenter.onCheckBuy(series_id, course_id, position);
            }
        });
    }

    /**
     * Sends the elapsed playing time and then the player position reached, both for the selected
     * video.
     */
    private void onBuryingPoint() {
        sendDuringTime();
        sendEndTime();
    }

    private void sendDuringTime() {
        if (startTime == 0) return;
        // Whole seconds since playback started, e.g. started at 10,000 ms and paused at 75,500 ms
        // gives 65, with the remainder dropped.
        long during = (System.currentTimeMillis() - startTime) / 1000;
        // Reset so the same interval is never sent twice.
        startTime = 0;
        UserUtils.onSendDuring(mExpertHallCourseInfo.video_list.get(play_index).id, 1, 1, during);
    }

    private void sendEndTime() {
        // The player position is in milliseconds and is sent as whole seconds.
        long during = mVideoView.getPosition() / 1000;
        UserUtils.onSendDuring(mExpertHallCourseInfo.video_list.get(play_index).id, 1, 2, during);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_comment) {
            // Reopens with any draft that was not yet confirmed as sent.
            ReasonDialog dialog = ReasonDialog.newInstance(this, "留言", mCommentText);
            dialog.setOnReasonListener(new ReasonDialog.onReasonListener() {
                @Override
                public void onSendReasonListener(String comment) {
                    if (mvpPresenter != null) {
                        // The text is stored before sending, so a failed send keeps it for the
                        // next dialog.
                        mCommentText = comment;
                        mvpPresenter.sendComment(comment, series_id, course_id);
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_buy) {
            // A RESULT_OK from the purchase screen returns under 1002 and rechecks the current
            // video.
            startActivityForResult(ExpertCourseBuyActivity.newIntent(this, series_id, course_id), 1002);
        } else if (v.getId() == R.id.iv_buy_back) {
            finish();
        } else if (v.getId() == R.id.tv_course) {
            startActivity(ExpertHallSeriesActivity.newIntent(this, series_id));
        }
    }

    private void onShare() {
        if (mExpertHallCourseInfo == null) {
            return;
        }
        ShareBottomDialog.newInstance(this, mExpertHallCourseInfo.share_url, mExpertHallCourseInfo.share_title, mExpertHallCourseInfo.share_image, mExpertHallCourseInfo.share_desc,
                "", true, true, true, true, true, false).show();
    }

    @Override
    public void onGetExpertHallCourseInfoResp(ExpertHallCourseInfo expertHallCourseInfo) {
        if (expertHallCourseInfo == null) {
            return;
        }
        mExpertHallCourseInfo = expertHallCourseInfo;
        setViewText(R.id.tv_title, expertHallCourseInfo.title);
        setViewText(R.id.tv_course_num, MessageFormat.format(getString(R.string.total_course_is), mExpertHallCourseInfo.video_count));
        ((TextView) getHeader(R.id.tv_desc)).setText(mExpertHallCourseInfo.introduce);
        // Selection runs only when videos exist; with none, no purchase check is made and nothing
        // plays.
        if (mExpertHallCourseInfo.video_list != null && mExpertHallCourseInfo.video_list.size() > 0) {
            // If the video_id extra matches no entry, play_index keeps its previous value, which
            // is 0 on first load.
            if (!TextUtils.isEmpty(video_id)) {
                for (int i = 0; i < mExpertHallCourseInfo.video_list.size(); i++) {
                    if (mExpertHallCourseInfo.video_list.get(i).id.equals(video_id)) {
                        play_index = i;
                        break;
                    }
                }
            } else {
                play_index = 0;
            }
            mExpertHallCourseInfo.video_list.get(play_index).is_checked = true;
            video_id = mExpertHallCourseInfo.video_list.get(play_index).id;
            if (mvpPresenter != null) {
                mvpPresenter.onCheckBuyNew(series_id, course_id, video_id);
            }
        }
        if (mVideoAdapter != null) {
            // Set after is_checked is marked, so the new rows show the highlight.
            mVideoAdapter.setNewData(mExpertHallCourseInfo.video_list);
        }
        initDocument();
        initAd();
        // Requests the comment page held in page_number, which is 1 on first load.
        onGetCommentData();
    }

    private void onGetCommentData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetExpertHallCourseComment(series_id, course_id, page_number);
        }
    }

    private void initDocument() {
        // A missing or empty data_list leaves the previous document list in place.
        if (mExpertHallCourseInfo.data_list == null || mExpertHallCourseInfo.data_list.size() == 0) return;
        mDocData = mExpertHallCourseInfo.data_list;
        mDocAdapter.setNewData(mDocData);
    }

    private void initAd() {
        if (mExpertHallCourseInfo.adv_list != null && mExpertHallCourseInfo.adv_list.size() != 0) {
            // The ad block is shown only when there are ads to fill it.
            getHeader(R.id.ll_ad).setVisibility(View.VISIBLE);
            mAdAdapter.setNewData(mExpertHallCourseInfo.adv_list);
        } else {
            getHeader(R.id.ll_ad).setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetExpertHallCourseCommentResp(List<ExpertHallCourseComment> list) {
        if (list == null) return;
        // Page 1 replaces the list and later pages append to it.
        if (page_number == 1) {
            mCommentData = list;
            mCommentAdapter.setNewData(mCommentData);
        } else {
            mCommentAdapter.addData(list);
        }

        // A page under ten items is taken as the last one: loading ends and page_number stays. For
        // 25 comments, pages 1 and 2 return 10 each, page 3 returns 5 and ends loading.
        if (list.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        } else {
            mCommentAdapter.loadMoreComplete();
            page_number++;
        }
    }

    @Override
    public void onError() {
        // Resets the loading footer without advancing page_number, so the next attempt asks for
        // the same page.
        mCommentAdapter.loadMoreComplete();
    }

    private void MoveTo(final int position) {
        // Posted so the scroll runs after the list has laid out the new data.
        rv_video.post(() -> rv_video.scrollToPosition(position));
    }

    /**
     * Playback waits for the saved-position lookup; its success and error callbacks both end in
     * onStartPlay.
     */
    private void initVideoData(ExpertHallVideo data) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetLasePosition(data);
        }
        MoveTo(play_index);
    }

    private void onStartPlay(ExpertHallVideo data, int lastPosition) {
        // Released first so the previous video stops even when the new one cannot play.
        mVideoView.release();
        if (data == null || TextUtils.isEmpty(data.video_url)) {
            showToast("该视频已下架");
            return;
        }
        // lastPosition is in seconds and the player takes milliseconds, e.g. 125 becomes 125000.
        mVideoView.setUp(data.video_url, data.title, Jzvd.SCREEN_NORMAL, lastPosition * 1000);
        int netWorkStatus = NetworkUtils.getNetworkStatus(this);
        // 1: autoplay, 2: ask before playing
        if (netWorkStatus == 1) {
            // Any other status leaves the video set up but not started.
            mVideoView.startVideo();
        } else if (netWorkStatus == 2) {
            mVideoView.showWifiDialog();
        }
        if (mvpPresenter != null) {
            // Reported after setup, whether or not playback started on its own.
            mvpPresenter.onStartVideo(data.id);
        }
    }

    /**
     * Valid only after bindViews has inflated headerView.
     */
    private <E extends View> E getHeader(int id) {
        return headerView.findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onPlayOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.onPlayOnPause();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // The player is released before the base class tears down the activity.
            mVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSendCommentResp() {
        // The send succeeded, so the draft is dropped.
        mCommentText = "";
    }

    @Override
    public void onCheckBuyRespNew(ExpertHallSeriesBuyNew buy) {
        // Stops every player first, so a failed or unbought check leaves nothing playing.
        Jzvd.releaseAllVideos();
        if (buy == null) {
            showToast("请检测网络状态");
            return;
        }
        mBuyData = buy;
        // Bought hides the buy overlay and starts the position lookup; otherwise the overlay is
        // shown over the player.
        if (mBuyData.is_buy == 1) {
            initVideoData(mExpertHallCourseInfo.video_list.get(play_index));
            get(R.id.fl_buy).setVisibility(View.GONE);
        } else {
            get(R.id.fl_buy).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the login result: success loads the course, anything else closes the screen.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                getData();
            } else {
                finish();
            }
        } else if (requestCode == 1002) {
            // Only a successful purchase rechecks; a cancelled one leaves the overlay shown.
            if (resultCode == RESULT_OK) {
                if (mvpPresenter != null) {
                    mvpPresenter.onCheckBuyNew(series_id, course_id, video_id);
                }
            }
        }
    }

    @Override
    public void onSendError() {

    }

    @Override
    public void onGetLasePositionResp(LastPosition lastPosition, ExpertHallVideo video) {
        // Without a saved position, playback starts at 0 seconds.
        int last_duration = 0;
        if (lastPosition != null) {
            last_duration = lastPosition.last_duration;
        }
        onStartPlay(video, last_duration);
    }

    @Override
    public void onGetLasePositionError(ExpertHallVideo video) {
        // A failed lookup still plays, from the beginning.
        onStartPlay(video, 0);
    }

    @Override
    public void onCheckBuyResp(int position, ExpertHallSeriesBuyNew response) {
        // Not bought: a dialog offers the purchase screen, whose result also returns under 1002.
        if (response.is_buy == 0) {
            AskBuyDialog dialog = AskBuyDialog.newInstance(this);
            dialog.setListener(() -> startActivityForResult(ExpertCourseBuyActivity.newIntent(this, series_id, course_id), 1002));
            dialog.show();
        } else {
            ExpertDocumentRes data = mDocData.get(position);
            // Types 1 to 4 open a video, audio, web or image viewer with the document's URL; any
            // other type does nothing.
            if (data.type == 1) {
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, "", data.title, data.data_url));
            } else if (data.type == 2) {
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, "", data.title, data.data_url));
            } else if (data.type == 3) {
                startActivity(WebZTYJActivity.newIntent(mContext, data.data_url));
            } else if (data.type == 4) {
                startActivity(ImagePreviewActivity.newIntent(mContext, data.data_url));
            }
        }
    }
}

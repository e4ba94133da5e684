/*
 * Plays the videos of one course in a fixed player that sits above a comment list. The header of
 * that list holds a horizontal video picker, the description, the documents and the ads. The
 * series, course and video ids from the intent go to the presenter. Its course-info response picks
 * the starting video, fills the header lists and requests the first comment page. Each video
 * switch first asks the presenter for the last watched position, and that response or its error
 * starts playback. play_index and startTime are shared by the picker, auto-advance and the
 * watch-time reports.
 */
package com.brameno.mdyjh.ui.activity.open;

import android.app.Activity;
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
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;
import com.brameno.mdyjh.presenter.open.OpenCoursePresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.pay.PaymentActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewActivity;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.AdResAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallCommentAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallCourseVideoAdapter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesDocumentAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.ReasonDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OpenCourseActivity extends BaseMvpActivity<OpenCoursePresenter>
        implements IOpenCourseView, View.OnClickListener {
    private RecyclerView rv_video;
    private RecyclerView rv_comment;
    private RecyclerView rv_document;
    private RecyclerView rv_ad;
    private View headerView;
    private ExpertHallCourseVideoAdapter mVideoAdapter;
    private ExpertHallCommentAdapter mCommentAdapter;
    private AdResAdapter mAdAdapter;
    private MDVideoPlayer mVideoView;
    /**
     * Null until onGetOpenCourseInfoResp stores a non-null response, and the player and picker
     * listeners read it without a null check.
     */
    private ExpertHallCourseInfo mExpertHallCourseInfo;
    private List<ExpertHallCourseComment> mCommentData = new ArrayList<>();
    /**
     * Next comment page to request, starting at 1; it only advances after a full page of 10
     * arrives, so a retry after an error asks for the same page.
     */
    private int page_number = 1;
    private String course_id;
    private String series_id;
    private String video_id;
    /**
     * Comment draft kept between dialog openings; it is stored before sending and cleared only by
     * onSendCommentResp, so text from a failed send is shown again.
     */
    private String mCommentText;
    /**
     * Index into video_list of the current video; it drives the checked highlight, the picker
     * scroll and which video id the watch-time reports use.
     */
    private int play_index = 0;

    /**
     * Time in milliseconds at which playback last entered the playing state; 0 means no span is
     * open, so the elapsed-time report is skipped.
     */
    private long startTime = 0;

    /**
     * video_id may be empty or null, and then playback starts at the first video of the course.
     */
    public static Intent newIntent(Context context, String series_id, String course_id, String video_id) {
        Intent intent = new Intent(context, OpenCourseActivity.class);
        intent.putExtra("series_id", series_id);
        intent.putExtra("course_id", course_id);
        intent.putExtra("video_id", video_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_open_course);
    }

    @Override
    protected OpenCoursePresenter createPresenter() {
        return new OpenCoursePresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // Sets a 16:9 player height from the screen width using integer math, for example a width
        // of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setMoreVisible(View.VISIBLE);
        // Inflated without a parent so it can become the comment adapter's header; getHeader
        // searches only this view, so it must exist before any getHeader call.
        headerView = getLayoutInflater().inflate(R.layout.layout_open_video_header, null, false);
        rv_video = getHeader(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new ExpertHallCourseVideoAdapter(mContext, new ArrayList<>());
        rv_video.setAdapter(mVideoAdapter);

        rv_document = getHeader(R.id.rv_document);
        rv_document.setLayoutManager(new LinearLayoutManager(this));
        // mDocData and mDocAdapter are declared further down, but field initializers run at
        // construction, so mDocData is already a non-null empty list here.
        mDocAdapter = new ExpertHallSeriesDocumentAdapter(this, mDocData);
        rv_document.setAdapter(mDocAdapter);

        rv_comment = get(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new ExpertHallCommentAdapter(mContext, mCommentData);
        rv_comment.setAdapter(mCommentAdapter);
        // The video picker, description, documents and ads scroll with the comments because they
        // live in this header.
        mCommentAdapter.setHeaderView(headerView);
        mCommentAdapter.setEnableLoadMore(true);

        rv_ad = getHeader(R.id.rv_ad);
        rv_ad.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdAdapter = new AdResAdapter(this, new ArrayList<>());
        rv_ad.setAdapter(mAdAdapter);
    }

    @Override
    protected void processLogic() {
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            series_id = intent.getStringExtra("series_id");
            course_id = intent.getStringExtra("course_id");
            video_id = intent.getStringExtra("video_id");
            if (mvpPresenter != null) {
                mvpPresenter.onGetExpertHallCourseInfo(series_id, course_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.fl_comment).setOnClickListener(this);
        get(R.id.tv_course).setOnClickListener(this);
        getHeader(R.id.tv_order).setOnClickListener(this);

        // Player callbacks: the playing state opens a watch span, while pause and completion close
        // it and report.
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onClickMore() {
                onShare();
            }

            // Reports the finished video, then advances unless it is the last one. With play_index
            // 2 and 5 videos, 2 < 4, so item 2 is unchecked and redrawn, play_index becomes 3
            // through the post-increment, and item 3 is checked and loaded.
            @Override
            public void onAutoComplete() {
                onBuryingPoint();
                if (play_index < mExpertHallCourseInfo.video_list.size() - 1) {
                    mExpertHallCourseInfo.video_list.get(play_index).is_checked = false;
                    mVideoAdapter.notifyItemChanged(play_index++);
                    mExpertHallCourseInfo.video_list.get(play_index).is_checked = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    initVideoData(mExpertHallCourseInfo.video_list.get(play_index));
                }
            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onStatePlaying() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStatePause() {
                onBuryingPoint();
            }
        });

        // The lambda parameter shadows the field, so this.play_index is the old selection.
        // Reporting happens before the field changes because onBuryingPoint reads the current
        // video's id.
        mVideoAdapter.setOnItemClickListener((adapter, view, play_index) -> {
            if (this.play_index == play_index) {
                return;
            }
            mExpertHallCourseInfo.video_list.get(this.play_index).is_checked = false;
            mVideoAdapter.notifyItemChanged(this.play_index);
            onBuryingPoint();
            this.play_index = play_index;
            mExpertHallCourseInfo.video_list.get(this.play_index).is_checked = true;
            mVideoAdapter.notifyItemChanged(this.play_index);
            initVideoData(mExpertHallCourseInfo.video_list.get(this.play_index));
        });
        // Requests page_number, which was already advanced after the previous full page.
        mCommentAdapter.setOnLoadMoreListener(() -> onGetCommentData(), rv_comment);
        mAdAdapter.setOnItemClickListener((adapter, view, i)
                -> startActivity(WebShopActivity.newIntent(mContext, "", "", mExpertHallCourseInfo.adv_list.get(i).click_url)));
        // Logged-out taps stop at the login check. The tapped document goes with the purchase
        // check so onCheckBuyResp can open it.
        mDocAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (!UserUtils.checkLogin(mContext)) {
                return;
            }
            if (mvpPresenter != null) {
                mvpPresenter.onCheckBuy(series_id, mDocData.get(i));
            }
        });
    }

    /**
     * Sends the elapsed play span first, which also closes it, and then the current playback
     * position.
     */
    private void onBuryingPoint() {
        sendDuringTime();
        sendEndTime();
    }

    /**
     * 发送时间节点
     */
    private void sendDuringTime() {
        // Without an open span only this report is skipped; onBuryingPoint still sends the
        // position.
        if (startTime == 0) {
            return;
        }
        // Whole seconds since playback started; a span that began 95,500 ms ago gives 95.
        // Resetting startTime stops a pause followed by a video switch from sending the same span
        // twice.
        long during_time = (System.currentTimeMillis() - startTime) / 1000;
        startTime = 0;
        // The third argument is 1 here and 2 in sendEndTime; that is the only difference between
        // the two report calls.
        UserUtils.onSendDuring(mExpertHallCourseInfo.video_list.get(play_index).id,
                1,
                1,
                during_time);
    }

    /**
     * 发送时间节点
     */
    private void sendEndTime() {
        // Player position converted from milliseconds to whole seconds.
        long during_time = mVideoView.getPosition() / 1000;
        UserUtils.onSendDuring(mExpertHallCourseInfo.video_list.get(play_index).id,
                1,
                2, during_time);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_comment) {//留言
            // The dialog opens pre-filled with any unsent draft.
            ReasonDialog dialog = ReasonDialog.newInstance(this, "留言", mCommentText);
            dialog.setOnReasonListener(mCommentText -> {
                if (mvpPresenter != null) {
                    this.mCommentText = mCommentText;
                    mvpPresenter.sendComment(mCommentText, series_id, course_id);
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_course) {
            startActivity(OpenCourseSeriesActivity.newIntent(this, series_id));
        } else if (v.getId() == R.id.tv_order) {
            // Uses request code 1001, so onActivityResult reloads the course after a successful
            // login and closes the activity otherwise.
            if (!UserUtils.checkLogin(mContext, 1001)) {
                return;
            }
            if (mvpPresenter != null) {
                // A null document marks a check for the whole series; a bought series then opens
                // the resource-download web page.
                mvpPresenter.onCheckBuy(series_id, null);
            }
        }
        // Runs after every handled click, including the early returns above.
        UserUtils.disableView(v);
    }

    private void onShare() {
        if (mExpertHallCourseInfo == null) {
            return;
        }
        ShareBottomDialog.newInstance(this, mExpertHallCourseInfo.share_url, mExpertHallCourseInfo.share_title,
                mExpertHallCourseInfo.share_image, mExpertHallCourseInfo.share_desc, "", true,
                true, true, true, true, false).show();
    }

    @Override
    public void onGetOpenCourseInfoResp(ExpertHallCourseInfo res) {
        // A null response leaves the screen empty and mExpertHallCourseInfo unchanged.
        if (res == null) {
            return;
        }
        mExpertHallCourseInfo = res;
        setViewText(R.id.tv_title, res.title);
        setViewText(R.id.tv_course_num, MessageFormat.format(getString(R.string.total_course_is),
                mExpertHallCourseInfo.video_count));

        //初始化视频
        ((TextView) getHeader(R.id.tv_desc)).setText(mExpertHallCourseInfo.introduce);
        // Finds the starting video by id. If no id matches, play_index keeps its earlier value,
        // which is 0 on the first load.
        if (mExpertHallCourseInfo.video_list != null && mExpertHallCourseInfo.video_list.size() > 0) {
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
            // The checked flag is set before setNewData so the picker draws the highlight when the
            // list arrives.
            mExpertHallCourseInfo.video_list.get(play_index).is_checked = true;
            initVideoData(mExpertHallCourseInfo.video_list.get(play_index));
        }
        if (mVideoAdapter != null) {
            mVideoAdapter.setNewData(mExpertHallCourseInfo.video_list);
        }

        //初始化资料
        initDocument();
        //初始化广告
        initAd();
        //初始化留言
        onGetCommentData();
    }

    /**
     * Declared here, but as fields they are initialized when the activity is constructed, before
     * bindViews uses them.
     */
    private List<ExpertDocumentRes> mDocData = new ArrayList<>();
    private ExpertHallSeriesDocumentAdapter mDocAdapter;

    private void initDocument() {
        if (mExpertHallCourseInfo.data_list == null || mExpertHallCourseInfo.data_list.size() == 0) {
            return;
        }
        // mDocData now points at the server list, so the index of a tapped document maps to the
        // same list the adapter shows. An empty or missing list keeps the earlier data.
        mDocData = mExpertHallCourseInfo.data_list;
        mDocAdapter.setNewData(mDocData);
    }

    private void onGetCommentData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetExpertHallCourseComment(series_id, course_id, page_number);
        }
    }

    private void initAd() {
        if (mExpertHallCourseInfo.adv_list == null || mExpertHallCourseInfo.adv_list.size() == 0) {
            // With no ads, the whole ad block in the header is hidden rather than left blank.
            getHeader(R.id.ll_ad).setVisibility(View.GONE);
            return;
        }
        getHeader(R.id.ll_ad).setVisibility(View.VISIBLE);
        mAdAdapter.setNewData(mExpertHallCourseInfo.adv_list);
    }

    @Override
    public void onGetOpenCourseCommentResp(List<ExpertHallCourseComment> list) {
        if (list == null) {
            return;
        }
        // Page 1 replaces the list, and the field is repointed so it matches the adapter; later
        // pages append.
        if (page_number == 1) {
            mCommentData = list;
            mCommentAdapter.setNewData(list);
        } else {
            mCommentAdapter.addData(list);
        }
        // A page shorter than 10 ends loading. If page 1 returns 7 items, loading ends and no more
        // requests are made. If it returns 10, page_number becomes 2, and if page 2 then returns 0
        // items, loading ends.
        if (list.size() < 10) {
            mCommentAdapter.loadMoreEnd(false);
        } else {
            mCommentAdapter.loadMoreComplete();
            page_number++;
        }
    }

    @Override
    public void onError() {
        // Clears the load-more state without changing page_number, so the next scroll retries the
        // same page.
        mCommentAdapter.loadMoreComplete();
    }

    private void MoveTo(final int position) {
        // Posting defers the scroll until the UI work already queued, such as the adapter updates,
        // has run.
        rv_video.post(() -> rv_video.scrollToPosition(position));
    }

    /**
     * Playback does not start here; onGetLasePositionResp or onGetLasePositionError calls
     * onStartPlay with the video.
     */
    private void initVideoData(ExpertHallVideo res) {
        if (mvpPresenter != null) {
            mvpPresenter.onGetLasePosition(res);
        }
        MoveTo(play_index);
    }

    private void onStartPlay(ExpertHallVideo res, int duration) {
        // Releases the previous video first, so it stops even when the new video has no URL.
        mVideoView.release();
        if (res == null || TextUtils.isEmpty(res.video_url)) {
            showToast("该视频已下架");
            return;
        }
        // The resume offset arrives in seconds and is converted to milliseconds for the player.
        mVideoView.setUp(res.video_url, res.title, Jzvd.SCREEN_NORMAL, duration * 1000);
        // Any status other than 1 or 2 leaves the video set up but not started.
        int nStatus = NetworkUtils.getNetworkStatus(this);
        if (nStatus == 1) {//WIFI环境自动播放
            mVideoView.startVideo();
        } else if (nStatus == 2) {//数据流量环境弹出提示框
            mVideoView.showWifiDialog();
        }
        if (mvpPresenter != null) {//数据统计
            // The start is recorded once setup succeeds, whether or not autoplay happened.
            mvpPresenter.onStartVideo(res.id);
        }
    }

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
        // When the player handles the back press itself, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSendCommentResp() {
        mCommentText = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by the order button's login check.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                getData();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onGetLasePositionResp(LastPosition res, ExpertHallVideo video) {
        // A missing saved position starts playback from 0 seconds, the same as the error path.
        onStartPlay(video, res != null ? res.last_duration : 0);
    }

    @Override
    public void onGetLasePositionError(ExpertHallVideo video) {
        onStartPlay(video, 0);
    }

    @Override
    public void onSendError() {

    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data, ExpertDocumentRes doc) {
        if (data == null) {
            return;
        }
        // A bought series opens the document by its type, 1 to 4; any other type does nothing. A
        // series that is not bought always goes to payment for series_id, whether or not a
        // document was tapped.
        if (data.is_buy == 1) {//已购买
            if (doc == null) {
                startActivity(WebViewActivity.newIntent(mContext, "资源下载",
                        getString(R.string.url_open_course), false));
            } else {
                if (doc.type == 1) {//跳转MP4视频界面播放
                    startActivity(TeachMaterialVideoActivity.newIntent(mContext, "", doc.title, doc.data_url));
                } else if (doc.type == 2) {//跳转音频详情
                    startActivity(TeachMaterialAudioActivity.newIntent(mContext, "", doc.title, doc.data_url));
                } else if (doc.type == 3) {//跳转资源详情
                    startActivity(WebZTYJActivity.newIntent(mContext, doc.data_url));
                } else if (doc.type == 4) {//图片预览
                    startActivity(ImagePreviewActivity.newIntent(mContext, doc.data_url));
                }
            }
        } else {//未购买
            startActivity(PaymentActivity.newIntent(mContext, series_id, 1));
        }
    }
}

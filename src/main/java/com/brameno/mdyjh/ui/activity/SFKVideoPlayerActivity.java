/*
 * Plays the videos of one course in an embedded player, with a horizontal list of the course's
 * videos inside a header that sits above a vertical list of recommended items. The course id and
 * an optional starting video id come from the intent. processLogic asks the presenter for the
 * course details, and onGetSFKDetailsResp fills the header, picks the start index and starts
 * playback. play_index is the shared cursor into mSfkDetails.video_list: auto-completion, clicks
 * in the horizontal list and clicks in the popup list all move it, flip is_selected on the old and
 * new items, and call initVideoData. Like replies and video-detail replies carry the index they
 * were requested for, so they update that list item even if play_index has moved since.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.SFKDetails;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.presenter.xjdh.SFKVideoPlayerPresenter;
import com.brameno.mdyjh.ui.adapter.VideoAdapter;
import com.brameno.mdyjh.ui.adapter.xjdh.SFKRecommendAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.VideoListPopup;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.ISFKVideoPlayerView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SFKVideoPlayerActivity extends BaseMvpSlideActivity<SFKVideoPlayerPresenter> implements ISFKVideoPlayerView, View.OnClickListener {
    private MDVideoPlayer mVideoView;

    private SFKDetails mSfkDetails;
    private VideoAdapter mVideoAdapter;
    private RecyclerView rv_video;
    private SFKRecommendAdapter mRecommendAdapter;
    private RecyclerView rv_recommend;

    /**
     * Header inflated in bindViews and handed to the recommend adapter. getHeader looks up every
     * course and video detail view inside it, so it must exist before any getHeader call.
     */
    private View headerView;

    private String course_id;
    private String video_id;

    /**
     * False until the first playback attempt. Only that first attempt checks the network status;
     * later attempts start directly.
     */
    private boolean iniNet = false;
    /**
     * Index into mSfkDetails.video_list of the video loaded in the player. Every change clears
     * is_selected on the old item and sets it on the new one, refreshing both rows.
     */
    private int play_index = 0;

    /**
     * video_id may be empty, in which case onGetSFKDetailsResp plays the first video of the
     * course.
     */
    public static Intent newIntent(Context context, String course_id, String video_id) {
        Intent intent = new Intent(context, SFKVideoPlayerActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("video_id", video_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        // Keeps the screen on for as long as this activity's window is shown, so the display does
        // not time out during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sfk_videoplayer);
    }

    @Override
    protected SFKVideoPlayerPresenter createPresenter() {
        return new SFKVideoPlayerPresenter(this);
    }

    @Override
    protected void bindViews() {
        int width = DensityUtils.getScreenWidth(mContext);
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // Sizes the player to a 16:9 box at full screen width. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607, because integer division drops the .5.
        layoutParams.height = width * 9 / 16;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setMoreVisible(View.GONE);
        // Inflated with no parent so it can be set as the adapter header. rv_video lives inside
        // it, so it is found with getHeader rather than get.
        headerView = getLayoutInflater().inflate(R.layout.layout_video_header, null, false);
        rv_video = getHeader(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new VideoAdapter(mContext, new ArrayList<>());
        rv_video.setAdapter(mVideoAdapter);

        rv_recommend = get(R.id.rv_recommend);
        rv_recommend.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new SFKRecommendAdapter(mContext, new ArrayList<>());
        mRecommendAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The first 10 items show without the scale-in animation. Load-more is off because the
        // recommended list arrives whole with the course details.
        mRecommendAdapter.setNotDoAnimationCount(10);
        mRecommendAdapter.setEnableLoadMore(false);
        mRecommendAdapter.setHeaderView(headerView);
        rv_recommend.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            course_id = intent.getStringExtra("course_id");
            video_id = intent.getStringExtra("video_id");
            // The details request is sent only when an intent is present; without one nothing
            // loads and both lists stay empty.
            if (mvpPresenter != null) {
                mvpPresenter.onGetSFKDetails(course_id);
            }
        }
    }

    @Override
    protected void setListener() {
        getHeader(R.id.tv_more).setOnClickListener(this);
        getHeader(R.id.fl_approve).setOnClickListener(this);
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onAutoComplete() {
                // Advances only when a later video exists; after the last video nothing more is
                // loaded. The post-increment refreshes the old row before play_index moves. For
                // example, finishing index 2 of 5 clears and refreshes item 2, then selects,
                // refreshes and plays item 3.
                if (play_index < mSfkDetails.video_list.size() - 1) {
                    mSfkDetails.video_list.get(play_index).is_selected = false;
                    mVideoAdapter.notifyItemChanged(play_index++);
                    mSfkDetails.video_list.get(play_index).is_selected = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    initVideoData(mSfkDetails.video_list.get(play_index));
                }
            }

            @Override
            public void onStateError() {
            }

            @Override
            public void onStatePause() {
            }

            @Override
            public void onStatePlaying() {
            }

            @Override
            public void onClickMore() {
            }
        });

        mVideoAdapter.setOnItemClickListener((adapter, view, index) -> {
            // Clicking the item that is already playing does nothing. Any other click moves the
            // selection to the clicked index and loads that video.
            if (play_index != index) {
                mSfkDetails.video_list.get(play_index).is_selected = false;
                mVideoAdapter.notifyItemChanged(play_index);
                play_index = index;
                mSfkDetails.video_list.get(play_index).is_selected = true;
                mVideoAdapter.notifyItemChanged(play_index);
                initVideoData(mSfkDetails.video_list.get(play_index));
            }
        });

        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the chosen recommendation in a new instance of this activity and finishes the
            // current one, so the back stack does not grow with each recommendation.
            startActivity(SFKVideoPlayerActivity.newIntent(mContext, mSfkDetails.random_video.get(position).course_id, mSfkDetails.random_video.get(position).video_id));
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before the details are ignored, because both actions read
        // mSfkDetails.
        if (mSfkDetails == null) {
            return;
        }
        if (view.getId() == R.id.tv_more) {
            VideoListPopup popup = new VideoListPopup(this, mSfkDetails.video_list);
            popup.setOnClickListener(index -> {
                // Follows the same selection steps as a click in the horizontal list, so the popup
                // and the list stay in agreement on play_index.
                if (play_index != index) {
                    mSfkDetails.video_list.get(play_index).is_selected = false;
                    mVideoAdapter.notifyItemChanged(play_index);
                    play_index = index;
                    mSfkDetails.video_list.get(play_index).is_selected = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    initVideoData(mSfkDetails.video_list.get(play_index));
                }
            });
            popup.showPopupWindow(mVideoView);
        } else if (view.getId() == R.id.fl_approve) {
            // Liking requires a login, and the click ends here when checkLogin returns false. The
            // request carries play_index so that the reply updates the item it was made for.
            if (!UserUtils.checkLogin(this)) {
                return;
            }
            if (mvpPresenter != null) {
                mvpPresenter.onApproveVideo(mSfkDetails.video_list.get(play_index).id, play_index);
            }
        }
        // Reached unless one of the returns above fired; the clicked view is passed to
        // UserUtils.disableView.
        UserUtils.disableView(view);
    }

    @Override
    public void onGetSFKDetailsResp(SFKDetails details) {
        // A null reply leaves the screen unchanged.
        if (details == null) {
            return;
        }
        this.mSfkDetails = details;
        Glide.with(mContext).load(mSfkDetails.class_image_url).into((ImageView) getHeader(R.id.iv_image));
        ((TextView) getHeader(R.id.tv_course_name)).setText(mSfkDetails.class_name);
        ((TextView) getHeader(R.id.tv_author)).setText(MessageFormat.format(getString(R.string.video_from), mSfkDetails.author));
        ((TextView) getHeader(R.id.tv_time)).setText(mSfkDetails.created_at);
        ((TextView) getHeader(R.id.tv_video_num)).setText(MessageFormat.format(getString(R.string.video_count), String.valueOf(mSfkDetails.video_count)));
        // The start index is the first item whose id equals video_id, or 0 when video_id is empty.
        // If video_id is given but not found, play_index keeps its current value, which is 0 on a
        // first load. For example, ids [a, b, c] with video_id b give index 1.
        if (mSfkDetails.video_list != null && mSfkDetails.video_list.size() > 0) {
            if (!TextUtils.isEmpty(video_id)) {
                for (int i = 0; i < mSfkDetails.video_list.size(); i++) {
                    if (mSfkDetails.video_list.get(i).id.equals(video_id)) {
                        play_index = i;
                        break;
                    }
                }
            } else {
                play_index = 0;
            }
            mSfkDetails.video_list.get(play_index).is_selected = true;
            initVideoData(mSfkDetails.video_list.get(play_index));
        }
        // The adapters receive the lists after is_selected is set, so the first bind already shows
        // the selected row.
        if (mVideoAdapter != null) {
            mVideoAdapter.setNewData(mSfkDetails.video_list);
        }
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setNewData(mSfkDetails.random_video);
        }
    }

    private void MoveTo(final int position) {
        // The scroll is posted so that it runs after the pending layout pass, when the adapter may
        // just have received new data.
        rv_video.post(() -> rv_video.scrollToPosition(position));
    }

    /**
     * Plays the video, scrolls the horizontal list and requests per-video details. Callers must
     * set play_index first, because both the scroll and the request use it.
     */
    private void initVideoData(Video video) {
        onStartPlay(video.url, video.cover_url);
        MoveTo(play_index);
        if (mvpPresenter != null) {
            mvpPresenter.onGetVideoDetails(course_id, video.id, play_index);
        }
    }

    private void onStartPlay(String url, String cover_image) {
        // An empty url shows a toast and returns before setUp, so the player keeps whatever it had
        // loaded before.
        if (TextUtils.isEmpty(url)) {
            showToast("该视频已下架");
            return;
        }
        mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the first playback checks the network: status 1 starts at once, 2 shows the
        // player's Wi-Fi dialog, and any other value leaves the video set up but not started.
        // iniNet is then set, so every later video starts directly.
        if (!iniNet) {
            int netType = NetworkUtils.getNetworkStatus(this);
            switch (netType) {
                case 1:
                    mVideoView.startVideo();
                    break;
                case 2:
                    mVideoView.showWifiDialog();
                    break;
                default:
                    break;
            }
            iniNet = true;
        } else {
            mVideoView.startVideo();
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends View> E getHeader(int id) {
        return (E) headerView.findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with goOnPlayOnPause in onPause, so playback follows the activity lifecycle.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; the activity closes only when the
        // player does not consume it.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases all players before the base class tears the activity down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onApproveVideoResp(Approve approve, int index) {
        // Replies are ignored if they arrive before the details or carry an index outside the
        // list. Type 1 lowers like_count and sets is_like to 0; any other type raises like_count
        // and sets is_like to 1. For example, 5 with type 1 becomes 4. The header is refreshed
        // only if that index is still playing.
        if (approve != null && mSfkDetails != null && mSfkDetails.video_list != null && index < mSfkDetails.video_list.size()) {
            if (approve.type == 1) {
                mSfkDetails.video_list.get(index).like_count--;
                mSfkDetails.video_list.get(index).is_like = 0;
            } else {
                mSfkDetails.video_list.get(index).like_count++;
                mSfkDetails.video_list.get(index).is_like = 1;
            }
            if (index == play_index) {
                ((TextView) getHeader(R.id.tv_approve)).setText(String.valueOf(mSfkDetails.video_list.get(index).like_count));
                if (mSfkDetails.video_list.get(index).is_like == 1) {
                    getHeader(R.id.iv_approve).setSelected(true);
                } else {
                    getHeader(R.id.iv_approve).setSelected(false);
                }
            }
        }
    }

    @Override
    public void onGetVideoDetailsReps(Video video, int index) {
        // Copies the like state and counts from the reply into the item at the request's index,
        // then shows that item's views, count and title in the header.
        if (mSfkDetails != null && mSfkDetails.video_list != null && index < mSfkDetails.video_list.size()) {
            mSfkDetails.video_list.get(index).is_like = video.is_like;
            mSfkDetails.video_list.get(index).browse_count = video.browse_count;
            mSfkDetails.video_list.get(index).like_count = video.like_count;
        }
        Video video_item = mSfkDetails.video_list.get(index);
        if (video_item.is_like == 1) {
            getHeader(R.id.iv_approve).setSelected(true);
        } else {
            getHeader(R.id.iv_approve).setSelected(false);
        }
        ((TextView) getHeader(R.id.tv_watcher)).setText(MessageFormat.format(getString(R.string.watcher), NumberUtils.getBrowse(video_item.browse_count)));
        ((TextView) getHeader(R.id.tv_approve)).setText(String.valueOf(video_item.like_count));
        ((TextView) getHeader(R.id.tv_title)).setText(String.valueOf(video_item.name));
    }
}

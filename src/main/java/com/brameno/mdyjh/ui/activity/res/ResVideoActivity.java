/*
 * Plays a series of videos for one resource id, with a header of episode and author info above a
 * list of recommended videos. processLogic requests the series; onGetResVideoListResp fills the
 * header, selects episode 0 and starts it. play_index is the shared cursor: episode taps, popup
 * picks and auto-completion each clear is_selected on the old item, set it on the new one and call
 * initVideoData. initVideoData starts playback and asks the presenter for like and view counts.
 * The replies, onGetVideoDetailsReps and onApproveVideoResp, write into the item at the index they
 * carry. Player lifecycle events are forwarded to Jzvd.
 */
package com.brameno.mdyjh.ui.activity.res;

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
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.model.ResVideoDetails;
import com.brameno.mdyjh.presenter.ResVideoPresenter;
import com.brameno.mdyjh.ui.adapter.ResRandVideoAdapter;
import com.brameno.mdyjh.ui.adapter.ResVideoAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.dialog.ResVideoListPopup;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResVideoView;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 视频播放详情
 */
public class ResVideoActivity extends BaseMvpSlideActivity<ResVideoPresenter> implements IResVideoView, View.OnClickListener {
    private MDVideoPlayer mVideoView;
    private RecyclerView rv_video, rv_recommend;
    private ResVideoAdapter mVideoAdapter;
    private ResRandVideoAdapter mRandVideoAdapter;
    /**
     * Null until the first list response; onMore, the tv_more popup and onAutoComplete dereference
     * it without a check.
     */
    private ResVideoDetails mResVideoDetails;
    private String res_id;
    /**
     * Inflated layout used as the recommend adapter's header; the episode list and info texts live
     * in it, so they are found with getHeader instead of get.
     */
    private View headerView;
    /**
     * The network check runs only for the first playback; later episode switches start playing
     * directly.
     */
    private boolean iniNet = false;
    /**
     * Index in video_list of the episode playing now; its item is the one with is_selected true.
     */
    private int play_index = 0;

    public static Intent newIntent(Context packageContext, String res_id) {
        Intent intent = new Intent(packageContext, ResVideoActivity.class);
        intent.putExtra("res_id", res_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_res_video);
    }

    @Override
    protected ResVideoPresenter createPresenter() {
        return new ResVideoPresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams param = mVideoView.getLayoutParams();
        // Sets a 16:9 player from the screen width with integer math, e.g. 1080 * 9 / 16 = 607 px.
        param.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(param);
        mVideoView.setMoreVisible(View.VISIBLE);

        headerView = getLayoutInflater().inflate(R.layout.layout_video_header, null, false);
        rv_video = getHeader(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVideoAdapter = new ResVideoAdapter(mContext, new ArrayList<>());
        rv_video.setAdapter(mVideoAdapter);

        rv_recommend = get(R.id.rv_recommend);
        rv_recommend.setLayoutManager(new LinearLayoutManager(this));
        mRandVideoAdapter = new ResRandVideoAdapter(mContext, new ArrayList<>());
        // The recommend list shows a scale-in animation, has no load-more, and carries the episode
        // header as its first row.
        mRandVideoAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRandVideoAdapter.setEnableLoadMore(false);
        mRandVideoAdapter.setHeaderView(headerView);
        rv_recommend.setAdapter(mRandVideoAdapter);
    }

    @Override
    protected void processLogic() {
        //获取资源视频数据
        Intent intent = getIntent();
        // A null intent leaves res_id unset and no request is made.
        if (intent != null) {
            res_id = intent.getStringExtra("res_id");
            if (mvpPresenter != null) {
                mvpPresenter.onGetResVideoList(res_id);
            }
        }
    }

    @Override
    protected void setListener() {
        getHeader(R.id.tv_more).setOnClickListener(this);
        getHeader(R.id.fl_approve).setOnClickListener(this);
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePause() {

            }

            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onClickMore() {
                onMore();
            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onAutoComplete() {
                // Advances only while a later episode exists: with 3 videos, finishing index 2
                // stops. The post-increment refreshes the old row before play_index moves on.
                if (play_index < mResVideoDetails.video_list.size() - 1) {
                    mResVideoDetails.video_list.get(play_index).is_selected = false;
                    mVideoAdapter.notifyItemChanged(play_index++);
                    mResVideoDetails.video_list.get(play_index).is_selected = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    initVideoData(mResVideoDetails.video_list.get(play_index));
                }
            }
        });
        // Re-tapping the current episode does nothing; otherwise the selection moves and the new
        // episode plays.
        mVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (play_index == position) return;
            mResVideoDetails.video_list.get(play_index).is_selected = false;
            mVideoAdapter.notifyItemChanged(play_index);
            play_index = position;
            mResVideoDetails.video_list.get(play_index).is_selected = true;
            mVideoAdapter.notifyItemChanged(play_index);
            initVideoData(mResVideoDetails.video_list.get(play_index));
        });
        mRandVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A recommended video opens a new instance of this activity and finishes this one, so
            // the back stack holds one player.
            startActivity(ResVideoActivity.newIntent(mContext, mResVideoDetails.rand_list.get(position).resources_id));
            finish();
        });
    }

    private void onMore() {
        ShareBottomDialog shareBottomDialog = ShareBottomDialog.newInstance(this, mResVideoDetails.share_url,
                mResVideoDetails.title, mResVideoDetails.cover_image_url, mResVideoDetails.activity_desc, "",
                true, true, true, true, true, false);
        shareBottomDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            // The popup's selection repeats the episode-click logic so both views share
            // play_index.
            ResVideoListPopup popup = new ResVideoListPopup(this, mResVideoDetails.video_list);
            popup.setOnClickListener(position -> {
                if (play_index == position) return;
                mResVideoDetails.video_list.get(play_index).is_selected = false;
                mVideoAdapter.notifyItemChanged(play_index);
                play_index = position;
                mResVideoDetails.video_list.get(play_index).is_selected = true;
                mVideoAdapter.notifyItemChanged(play_index);
                initVideoData(mResVideoDetails.video_list.get(play_index));
            });
            popup.showPopupWindow(mVideoView);
        } else if (v.getId() == R.id.fl_approve) {
            // Liking requires login, and the index is passed along so the reply updates the same
            // item even if the selection changes meanwhile.
            if (!UserUtils.checkLogin(this)) return;
            if (mvpPresenter != null) {
                if (mResVideoDetails == null || mResVideoDetails.video_list == null || play_index >= mResVideoDetails.video_list.size())
                    return;
                mvpPresenter.onApproveVideo(mResVideoDetails.video_list.get(play_index).id, play_index);
            }
        }
    }

    /**
     * 请求视频资源列表回调
     * @param data data
     */
    @Override
    public void onGetResVideoListResp(ResVideoDetails data) {
        // A null response leaves the screen unchanged.
        if (data == null) return;
        mResVideoDetails = data;
        Glide.with(mContext).load(mResVideoDetails.author_logo).into((ImageView) getHeader(R.id.iv_image));
        ((TextView) getHeader(R.id.tv_course_name)).setText(mResVideoDetails.author);
        ((TextView) getHeader(R.id.tv_video_num)).setText(MessageFormat.format(getString(R.string.video_count), String.valueOf(data.video_size)));
        // is_selected is set before setNewData, so the adapter's first draw already marks episode
        // 0; an empty or null list starts no playback.
        if (mResVideoDetails.video_list != null && mResVideoDetails.video_list.size() > 0) {
            play_index = 0;
            mResVideoDetails.video_list.get(play_index).is_selected = true;
            initVideoData(mResVideoDetails.video_list.get(play_index));
        }
        if (mVideoAdapter != null) {
            mVideoAdapter.setNewData(mResVideoDetails.video_list);
        }
        if (mRandVideoAdapter != null) {
            mRandVideoAdapter.setNewData(mResVideoDetails.rand_list);
        }
    }

    /**
     * Scrolling is posted so it runs after pending layout; on first load initVideoData calls this
     * before setNewData has given rv_video its items.
     */
    private void MoveTo(final int lastIndex) {
        rv_video.post(() -> rv_video.scrollToPosition(lastIndex));
    }

    /**
     * Order per episode: update the header texts, start playback, scroll the list to the episode,
     * then fetch its counts.
     */
    private void initVideoData(ResVideo videoBean) {
        ((TextView) getHeader(R.id.tv_author)).setText(MessageFormat.format(getString(R.string.video_from), videoBean.source_info));
        ((TextView) getHeader(R.id.tv_time)).setText(videoBean.created_at);
        onStartPlay(videoBean.video_url, videoBean.cover_image_url);
        // 移动到选中项
        MoveTo(play_index);
        if (mvpPresenter != null) {
            // The index is passed so the async reply writes into the right item.
            mvpPresenter.onGetVideoDetails(videoBean.id, play_index);
        }
    }

    private void onStartPlay(String video_url, String cover_image_url) {
        // An empty URL only shows a toast and skips playback; initVideoData still scrolls and
        // fetches counts.
        if (TextUtils.isEmpty(video_url)) {
            showToast("该视频已下架");
            return;
        }
        mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
        Glide.with(this).load(cover_image_url).into(mVideoView.posterImageView);
        // Per the status codes below, any other value neither plays nor prompts, yet iniNet is
        // still set, so later episodes play directly.
        if (!iniNet) {
            int networkStatus = NetworkUtils.getNetworkStatus(this);
            // 1：直接播放；2：先弹出流量提示
            if (networkStatus == 1) {
                mVideoView.startVideo();
            } else if (networkStatus == 2) {
                mVideoView.showWifiDialog();
            }
            iniNet = true;
        } else {
            mVideoView.startVideo();
        }
    }

    /**
     * Looks up views inside headerView, not the activity layout; valid only after bindViews has
     * inflated it.
     */
    private <E extends View> E getHeader(int resId) {
        return headerView.findViewById(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the Jzvd player in step with the activity lifecycle.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // All players are released before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * @param data data 对视频点赞操作回调
     */
    @Override
    public void onApproveVideoResp(Approve data, int index) {
        if (data == null) return;
        if (mResVideoDetails == null || mResVideoDetails.video_list == null || index >= mResVideoDetails.video_list.size())
            return;
        // type 1 is taken as undoing a like (like_count 5 becomes 4, is_like 0); any other type
        // adds one and sets is_like 1.
        if (data.type == 1) {
            mResVideoDetails.video_list.get(index).like_count--;
            mResVideoDetails.video_list.get(index).is_like = 0;
        } else {
            mResVideoDetails.video_list.get(index).like_count++;
            mResVideoDetails.video_list.get(index).is_like = 1;
        }
        ((TextView) getHeader(R.id.tv_approve)).setText(String.valueOf(mResVideoDetails.video_list.get(index).like_count));
        if (mResVideoDetails.video_list.get(index).is_like == 1) {
            getHeader(R.id.iv_approve).setSelected(true);
        } else {
            getHeader(R.id.iv_approve).setSelected(false);
        }
    }

    /**
     * 刷新视频相关点赞等
     *
     * @param data  data
     * @param index index
     */
    @Override
    public void onGetVideoDetailsReps(ResVideo data, int index) {
        // The server values for likes and views are copied only when the index is still inside the
        // current list.
        if (mResVideoDetails != null && mResVideoDetails.video_list != null && index < mResVideoDetails.video_list.size()) {
            mResVideoDetails.video_list.get(index).is_like = data.is_like;
            mResVideoDetails.video_list.get(index).browse_count = data.browse_count;
            mResVideoDetails.video_list.get(index).like_count = data.like_count;
        }
        ResVideo videoBean = mResVideoDetails.video_list.get(index);
        if (videoBean.is_like == 1) {
            getHeader(R.id.iv_approve).setSelected(true);
        } else {
            getHeader(R.id.iv_approve).setSelected(false);
        }
        ((TextView) getHeader(R.id.tv_watcher)).setText(MessageFormat.format(getString(R.string.watcher), NumberUtils.getBrowse(videoBean.browse_count)));
        ((TextView) getHeader(R.id.tv_approve)).setText(String.valueOf(videoBean.like_count));
        ((TextView) getHeader(R.id.tv_title)).setText(String.valueOf(videoBean.title));
    }

}

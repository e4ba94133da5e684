/*
 * Plays one plan video at the top of the screen and lists related videos in a two-column grid
 * below it; tapping an item plays that video in the same player. processLogic reads the PlanVideo
 * from the intent. When it has an id, the presenter fetches a random list, and either
 * onGetPlanVideoListResp or onError then starts the passed video; otherwise the video starts at
 * once. onStartPlay is the single entry into the player for both the passed video and list items.
 * The lifecycle hooks forward resume, pause and destroy to Jzvd's static controls.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.presenter.prelesson.PlanVideoListPresenter;
import com.brameno.mdyjh.ui.adapter.prelesson.PlanVideoAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.view.prelesson.IPlanVideoListView;

import java.util.ArrayList;
import java.util.List;

public class PlanVideoPlayerActivity extends BaseMvpActivity<PlanVideoListPresenter> implements IPlanVideoListView {

    /**
     * Video passed in the intent. It is never null after processLogic, because a missing extra is
     * replaced with an empty PlanVideo.
     */
    private PlanVideo mPlanVideo;
    /**
     * Holds the last non-null list from the presenter. The click listener indexes into it, so it
     * must match what the adapter shows.
     */
    private List<PlanVideo> mDataList;

    private RecyclerView recyclerView;
    private MDVideoPlayer mVideoView;
    private PlanVideoAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;

    public static Intent newIntent(Context context, PlanVideo video) {
        Intent intent = new Intent(context, PlanVideoPlayerActivity.class);
        intent.putExtra("video_data", video);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark  = true;
        // Keeps the screen on while this window is shown, so the display does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_plan_video_player);
    }

    @Override
    protected PlanVideoListPresenter createPresenter() {
        return new PlanVideoListPresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams dps = mVideoView.getLayoutParams();
        // Sizes the player to a 16:9 frame at full screen width. For example, a width of 1080
        // gives a height of 1080*9/16 = 607 after integer division.
        dps.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(dps);
        mVideoView.setMoreVisible(View.GONE);
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new PlanVideoAdapter(this, new ArrayList<PlanVideo>());
        // Load-more is off because the grid only shows the single list returned for this video.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Position i indexes mDataList directly; this lines up with the adapter because both
            // are set from the same list in onGetPlanVideoListResp.
            onStartPlay(mDataList.get(i).video_url, mDataList.get(i).cover_img_url);
        });
    }

    @Override
    protected void processLogic() {
        mPlanVideo = getIntent().getParcelableExtra("video_data");
        if(mPlanVideo == null) {
            mPlanVideo = new PlanVideo();
        }
        // With an id, playback waits until the list request answers. Without a presenter or an id,
        // only the url is checked, and if it is empty nothing plays.
        if(mvpPresenter != null && !TextUtils.isEmpty(mPlanVideo.id)) {
            mvpPresenter.onGetPlanVideoRandomList(mPlanVideo.id);
        } else if(!TextUtils.isEmpty(mPlanVideo.video_url)) {
            onStartPlay(mPlanVideo.video_url, mPlanVideo.cover_img_url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        if (mVideoView != null) {
            // If the player handles the press itself, the activity stays open.
            if (mVideoView.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases every Jzvd player before the activity is torn down, so no playback outlives the
        // screen.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    private void onStartPlay(String url, String cover_image) {
        // An empty or null url shows a toast instead of touching the player.
        if(TextUtils.isEmpty(url)) {
            showToast("该视频已下架");
        } else {
            mVideoView.setUp(url, Jzvd.SCREEN_NORMAL);
            // The cover goes into the player's poster image, so it is visible before the first
            // frame.
            Glide.with(this).load(cover_image).into(mVideoView.posterImageView);
            mVideoView.startVideo();
        }
    }

    @Override
    public void onGetPlanVideoListResp(List<PlanVideo> dataList) {
        // The passed video starts before the null check, so it still plays when the list request
        // returns nothing.
        if(!TextUtils.isEmpty(mPlanVideo.video_url)) {
            onStartPlay(mPlanVideo.video_url, mPlanVideo.cover_img_url);
        }
        if(dataList == null) return;
        mDataList = dataList;
        mAdapter.setNewData(dataList);
    }

    @Override
    public void onError() {
        // A failed list request still plays the passed video, the same as the success path.
        if(!TextUtils.isEmpty(mPlanVideo.video_url)) {
            onStartPlay(mPlanVideo.video_url, mPlanVideo.cover_img_url);
        }
    }
}

/*
 * Plays a training's recorded replays as a playlist, with a horizontal strip of videos under the
 * player and the training web page on the same screen. processLogic asks the presenter for the
 * replay list by train id. onGetTrainReplayVideoListResp picks the start index, which is the item
 * whose id matches video_id or otherwise the first item, then marks it selected and plays it.
 * play_index and each item's is_selected flag together track the current video. Item taps and
 * auto-completion move both of them, notify the adapter for the old row and the new row, and call
 * initVideoData. initVideoData plays the video, scrolls the strip to it and updates the title and
 * date.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainReplayVideo;
import com.brameno.mdyjh.presenter.train.TrainLiveReplayPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainReplayVideoAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.train.ITrainLiveReplayView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TrainLiveReplayActivity extends BaseMvpSlideActivity<TrainLiveReplayPresenter>
        implements ITrainLiveReplayView, View.OnClickListener {
    private MDVideoPlayer mVideoView;
    private String mTrainID, video_id;
    private List<TrainReplayVideo> mData = new ArrayList<>();
    private TrainReplayVideoAdapter mVideoAdapter;
    private RecyclerView rv_video;
    private int play_index = 0; //播放集数的下标
    private WebView webView;

    public static Intent newIntent(Context context, String train_id, String video_id) {
        Intent intent = new Intent(context, TrainLiveReplayActivity.class);
        intent.putExtra("train_id", train_id);
        intent.putExtra("video_id", video_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        isDark = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_train_live_replay);
    }

    @Override
    protected TrainLiveReplayPresenter createPresenter() {
        return new TrainLiveReplayPresenter(this);
    }

    @Override
    protected void bindViews() {
        mVideoView = get(R.id.video_player);
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        // Like the live screen, the player height is 9/16 of the screen width, for example 607 px
        // on a 1080 px wide screen.
        params.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
        mVideoView.setLayoutParams(params);
        mVideoView.setMoreVisible(View.GONE);
        webView = get(R.id.web_view);
        rv_video = get(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with the empty initial list. The real data arrives later through
        // setNewData.
        mVideoAdapter = new TrainReplayVideoAdapter(mContext, mData);
        rv_video.setAdapter(mVideoAdapter);
    }

    @Override
    protected void processLogic() {
        mTrainID = getIntent().getStringExtra("train_id");
        video_id = getIntent().getStringExtra("video_id");
        initWebView();

        if (mvpPresenter != null) mvpPresenter.onGetTrainReplayVideoList(mTrainID);
    }

    @Override
    protected void setListener() {
        mVideoView.setStateListener(new MDVideoPlayer.onStateListener() {
            @Override
            public void onStatePause() {

            }

            @Override
            public void onStatePlaying() {

            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onAutoComplete() {
                // Move on to the next video when the current one ends
                if(play_index < mData.size()-1) {
                    mData.get(play_index).is_selected = false;
                    // The post-increment redraws the old row first and then advances the index.
                    // For example, at index 2 of 5, row 2 is redrawn as unselected and play_index
                    // becomes 3.
                    mVideoAdapter.notifyItemChanged(play_index++);

                    mData.get(play_index).is_selected = true;
                    mVideoAdapter.notifyItemChanged(play_index);
                    initVideoData(mData.get(play_index));
                }
            }

            @Override
            public void onClickMore() {

            }
        });

        mVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the item that is already playing does nothing, so the video does not
            // restart.
            if (play_index == position) return;
            mData.get(play_index).is_selected = false;
            mVideoAdapter.notifyItemChanged(play_index);

            play_index = position;
            mData.get(play_index).is_selected = true;
            mVideoAdapter.notifyItemChanged(play_index);
            initVideoData(mData.get(play_index));
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void MoveTo(final int position){
        // Posting the scroll makes it run after the work already queued on the view, such as the
        // row updates just requested.
        rv_video.post(() -> rv_video.scrollToPosition(position));
    }

    private void initVideoData(TrainReplayVideo video) {
        onStartPlay(video.video_url, video.cover_img_url);
        // play_index must already point at this video, because the strip scrolls to that index and
        // not to the argument.
        MoveTo(play_index);
        setViewText(R.id.tv_title, video.title);
        setViewText(R.id.tv_date, TimeUtils.milliTimeToShortString(video.created_at, "yyyy-MM-dd HH:mm:ss"));
    }

    private void onStartPlay(String video_url, String image_url) {
        if(TextUtils.isEmpty(video_url)) {
            showToast("该视频已下架");
        } else {
            mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
            // The cover image is loaded into the player's poster view through Glide before
            // playback starts.
            Glide.with(this).load(image_url).into(mVideoView.posterImageView);
            mVideoView.startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        if (mVideoView != null && mVideoView.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        Jzvd.releaseAllVideos();
        webView.destroy();
        super.onDestroy();
    }

    private void initWebView() {
        webView = get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String url = MessageFormat.format(getString(R.string.url_train_details), mTrainID, user_id);
        webView.loadUrl(url);
    }

    @Override
    public void onGetTrainReplayVideoListResp(List<TrainReplayVideo> dataList) {
        if (dataList == null) return;
        // The response list replaces mData, so every later index and is_selected change applies to
        // the list that the adapter receives below.
        mData = dataList;
        if (dataList != null && dataList.size() > 0) {
            // Without a video_id the first video plays. An empty list skips this whole block, so
            // nothing plays and the adapter just receives the empty list.
            if (!TextUtils.isEmpty(video_id)) {
                for (int i = 0; i < mData.size(); i++) {
                    // If no id matches, play_index keeps its current value, which is 0 on the
                    // first load.
                    if (mData.get(i).id.equals(video_id)) {
                        play_index = i;
                        break;
                    }
                }
            } else {
                play_index = 0;
            }
            // The selected flag is set before setNewData, so the strip's first draw already
            // highlights the playing item.
            mData.get(play_index).is_selected = true;
            initVideoData(mData.get(play_index));
        }

        if (mVideoAdapter != null) {
            mVideoAdapter.setNewData(mData);
        }
    }
}

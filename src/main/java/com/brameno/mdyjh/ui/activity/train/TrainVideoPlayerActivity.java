/*
 * Plays a training video playlist. The video_id from the launching intent picks the starting item.
 * The presenter fetches TrainVideoPlayerData, and onGetTrainVideoPlayerDataResp fills a header
 * view, marks the chosen entry and starts playback. play_index is the shared cursor into
 * mData.video_list: list clicks and auto-completion both clear is_selected on the old entry, set
 * it on the new one, refresh both rows and call onStartPlay. Lifecycle callbacks forward resume,
 * pause, back and destroy to the player.
 */
package com.brameno.mdyjh.ui.activity.train;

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

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.train.TrainVideoPlayerData;
import com.brameno.mdyjh.presenter.train.TrainVideoPlayerPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainVideoPlayerAdapter;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDVideoPlayer;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NetworkUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainVideoPlayerView;

import java.text.MessageFormat;

public class TrainVideoPlayerActivity extends BaseMvpActivity<TrainVideoPlayerPresenter>
		implements ITrainVideoPlayerView, View.OnClickListener {

	private MDVideoPlayer mVideoView;
	private RecyclerView rv_video;

	private View headerView;
	private TrainVideoPlayerAdapter mAdapter;
	private String video_id;
	/**
	 * Index of the playing and highlighted entry in mData.video_list.
	 */
	private int play_index = 0;
	/**
	 * Set after the first onStartPlay, so only the first playback checks the network type.
	 */
	private boolean iniNet = false;
	/**
	 * Starts as an empty instance so bindViews can read mData.video_list before the response
	 * arrives.
	 */
	private TrainVideoPlayerData mData = new TrainVideoPlayerData();

	public static Intent newIntent(Context context, String video_id) {
		Intent intent = new Intent(context, TrainVideoPlayerActivity.class);
		intent.putExtra("video_id", video_id);
		return intent;
	}

	@Override
	protected void loadViewLayout() {
		isDark = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_train_video_player);
		TAG = "培训视频详情";
	}

	@Override
	protected TrainVideoPlayerPresenter createPresenter() {
		return new TrainVideoPlayerPresenter(this);
	}

	@Override
	protected void bindViews() {
		mVideoView = (MDVideoPlayer) get(R.id.video_player);
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		// Keeps a 16:9 player, e.g. screen width 1080 gives 1080 * 9 / 16 = 607 after integer
		// division.
		layoutParams.height = DensityUtils.getScreenWidth(mContext) * 9 / 16;
		mVideoView.setLayoutParams(layoutParams);
		mVideoView.setMoreVisible(View.GONE);
		// Inflated without a parent and then attached as the adapter header; getHeader looks up
		// views inside it.
		headerView = getLayoutInflater().inflate(R.layout.layout_header_train_video_player, null, false);
		rv_video = (RecyclerView) get(R.id.rv_video);
		rv_video.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new TrainVideoPlayerAdapter(this, mData.video_list);
		mAdapter.setEnableLoadMore(false);
		mAdapter.setHeaderView(headerView);
		mAdapter.addFooterView(UserUtils.getFooterView(mContext, rv_video, 1));
		rv_video.setAdapter(mAdapter);
	}

	@Override
	protected void processLogic() {
		video_id = getIntent().getStringExtra("video_id");

		if (mvpPresenter != null) {
			mvpPresenter.onGetTrainVideoData(video_id);
		}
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
				// Advances only while a next entry exists, e.g. with 3 videos at index 2, 2 < 2 is
				// false and playback stops.
				if (play_index < mData.video_list.size() - 1) {
					mData.video_list.get(play_index).is_selected = false;
					// Post-increment refreshes the old row first, then moves play_index to the
					// next entry.
					mAdapter.notifyHeadItemChanged(play_index++);
					mData.video_list.get(play_index).is_selected = true;
					mAdapter.notifyHeadItemChanged(play_index);
					onStartPlay(mData.video_list.get(play_index).video_url, mData.video_list.get(play_index).cover_img_url);
				}
			}

			@Override
			public void onClickMore() {

			}
		});

		mAdapter.setOnItemClickListener((adapter, view, index) -> {
			// Tapping the entry already playing does nothing, so it does not restart.
			if (play_index == index) return;
			mData.video_list.get(play_index).is_selected = false;
			mAdapter.notifyHeadItemChanged(play_index);
			play_index = index;
			mData.video_list.get(play_index).is_selected = true;
			mAdapter.notifyHeadItemChanged(play_index);
			onStartPlay(mData.video_list.get(play_index).video_url, mData.video_list.get(play_index).cover_img_url);
		});

	}

	@Override
	public void onClick(View v) {
		UserUtils.disableView(v);
	}

	private <E extends View> E getHeader(int viewId) {
		return headerView.findViewById(viewId);
	}

	@Override
	public void onGetTrainVideoPlayerDataResp(TrainVideoPlayerData data) {
		if (data == null) {
			onError();
			return;
		}
		// Replaced before the list check, so the listeners use the new list even when it is empty.
		mData = data;
		((TextView) getHeader(R.id.tv_title)).setText(data.title);
		((TextView) getHeader(R.id.tv_tag)).setText(data.catalog_title);
		((TextView) getHeader(R.id.tv_desc)).setText(data.catalog_desc);
		((TextView) getHeader(R.id.tv_group)).setText(data.catalog_title + "视频");
		// An empty or null list leaves the count views unset and starts no playback.
		if (data.video_list == null || data.video_list.size() == 0) return;
		((TextView) getHeader(R.id.tv_num)).setText(MessageFormat.format(getString(R.string.video_count), String.valueOf(data.video_list.size())));
		((TextView) getHeader(R.id.tv_video_num)).setText(data.video_list.size() + "个视频");

		// If no entry matches the id, play_index keeps its current value, which is 0 on first
		// load.
		if (!TextUtils.isEmpty(video_id)) {
			for (int i = 0; i < mData.video_list.size(); i++) {
				if (mData.video_list.get(i).video_id.equals(video_id)) {
					play_index = i;
					break;
				}
			}
		} else {
			play_index = 0;
		}

		// Flag is set before setNewData so the adapter draws the highlight.
		mData.video_list.get(play_index).is_selected = true;
		onStartPlay(mData.video_list.get(play_index).video_url, mData.video_list.get(play_index).cover_img_url);
		if (mAdapter != null) mAdapter.setNewData(mData.video_list);
	}

	private void onStartPlay(String video_url, String cover_img_url) {
		// An empty URL shows a toast and skips setUp, so the player keeps whatever it had loaded.
		if (TextUtils.isEmpty(video_url)) {
			showToast("该视频已下架");
			return;
		}
		mVideoView.setUp(video_url, Jzvd.SCREEN_NORMAL);
		Glide.with(this).load(cover_img_url).into(mVideoView.posterImageView);
		// First call only: type 1 starts playback, type 2 shows the Wi-Fi dialog, any other type
		// does neither, and iniNet still becomes true, so later calls start directly.
		if (!iniNet) {
			int type = NetworkUtils.getNetworkStatus(this);
			if (type == 1) {//wifi
				mVideoView.startVideo();
			} else if (type == 2) {//移动网络
				mVideoView.showWifiDialog();
			}
			iniNet = true;
		} else {
			mVideoView.startVideo();
		}
	}

	@Override
	public void onError() {
		showToast(getString(R.string.network_error));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoView != null)
			mVideoView.onPlayOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null)
			mVideoView.onPlayOnPause();
	}

	@Override
	public void onBackPressed() {
		// If the player consumes back, the activity stays open.
		if (mVideoView != null && mVideoView.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the player before super.onDestroy.
		if (mVideoView != null)
			mVideoView.release();
		super.onDestroy();
	}

}

/*
 * Lists the videos of one live entry in a two-column grid and tracks which one is playing.
 * play_index and the is_selected flags on the items are kept in step. The first item is marked
 * when the list arrives, and both a tap and onAutoNext clear the old item, mark the new one and
 * redraw just those two rows. Each change hands the new video_url to the listener set by
 * setOnItemClickListener and reports the video_id to the presenter through onBrowseVideo. lazyLoad
 * requests the list using the "id" argument.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.presenter.xjdh.XJDHLivePresenter;
import com.brameno.mdyjh.ui.adapter.xjdh.XJDHVideoAdapter;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveView;

import java.util.ArrayList;
import java.util.List;

public class XJDHVideoFragment extends BaseMvpFragment<XJDHLivePresenter> implements IXJDHLiveView {

    private RecyclerView rv_video;

    private String live_id;
    private List<XJDHVideo> mData = new ArrayList<>();
    private XJDHVideoAdapter mAdapter;
    /**
     * Index into mData of the selected video; it starts at 0 to match the item that
     * onGetXJDHVideosResp marks selected.
     */
    private int play_index = 0;
    /**
     * Optional host callback; while null, the selection still changes but no URL is handed out.
     */
    private onItemClickListener mOnItemClickListener = null;

    public static XJDHVideoFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        XJDHVideoFragment fragment = new XJDHVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the hosting screen receive the URL of each newly selected video.
     */
    public interface onItemClickListener{
        void onItemClick(String videoUrl);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_xjdh_video, null);
    }

    @Override
    protected void bindViews(View view) {
        rv_video = get(R.id.rv_video);
        rv_video.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new XJDHVideoAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        rv_video.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the video that is already selected does nothing, so the listener and
            // onBrowseVideo are not fired twice for it.
            if( play_index == position ) {
                return;
            }
            // The old row is cleared before play_index moves, so notifyItemChanged redraws the old
            // row and then the new one.
            mData.get(play_index).is_selected = false;
            mAdapter.notifyItemChanged(play_index);
            play_index = position;
            mData.get(position).is_selected = true;
            mAdapter.notifyItemChanged(play_index);
            if( mOnItemClickListener != null ) {
                mOnItemClickListener.onItemClick(mData.get(position).video_url);
            }

            if( mvpPresenter != null ) {
                mvpPresenter.onBrowseVideo(mData.get(position).video_id);
            }
        });
    }

    public void onAutoNext() {
        // Stops at the last video: with 3 items and play_index 2, 2 >= 2 returns. With an empty
        // list, 0 >= -1 also returns before any get call.
        if( play_index >= mData.size()-1 ) {
            return;
        }
        mData.get(play_index).is_selected = false;
        mAdapter.notifyItemChanged(play_index);
        // Moves one step forward, for example from 1 to 2, doing the same steps as a tap on the
        // next item.
        play_index ++;
        mData.get(play_index).is_selected = true;
        mAdapter.notifyItemChanged(play_index);
        if( mOnItemClickListener != null ) {
            mOnItemClickListener.onItemClick(mData.get(play_index).video_url);
        }

        if( mvpPresenter != null ) {
            mvpPresenter.onBrowseVideo(mData.get(play_index).video_id);
        }
    }

    @Override
    protected XJDHLivePresenter createPresenter() {
        return new XJDHLivePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        live_id = getArguments().getString("id");
        if( mvpPresenter != null ) {
            mvpPresenter.onGetXJDHVideos(live_id);
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onGetXJDHVideosResp(List<XJDHVideo> list) {
        if( list == null ) {
            return;
        }
        // mData becomes the received list, so later taps and onAutoNext index the list the adapter
        // shows; play_index is not reset here.
        mData = list;
        // Only the first item is marked, matching the starting play_index of 0; an empty list
        // leaves nothing marked.
        if( list.size() > 0 ) {
            mData.get(0).is_selected = true;
        }
        mAdapter.setNewData(mData);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onGetXJDHImages(List<Image> imageList) {
    }

    @Override
    public void onGetXJDHLiveDetailsResp(XJDHLiveDetails details) {
    }
}

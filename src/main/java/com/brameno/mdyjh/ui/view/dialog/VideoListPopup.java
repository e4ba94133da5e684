/*
 * Shows a popup listing videos through SFKVideoAdapter, with a header stating how many there are,
 * and reports the tapped position to an OnClickListener. Views and handlers are bound in the
 * constructor, so the list must be non-null when the popup is created.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.ui.adapter.xjdh.SFKVideoAdapter;

import java.text.MessageFormat;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class VideoListPopup extends BasePopupWindow {

    private RecyclerView rv_video;
    private SFKVideoAdapter mAdapter;
    private List<Video> mData;
    private OnClickListener mOnClickListener;

    public static VideoListPopup newInstance(Context context, List<Video> mData) {
        return new VideoListPopup(context, mData);
    }

    public VideoListPopup(Context context, List<Video> mData) {
        super(context);

        this.mData = mData;
        setAllowDismissWhenTouchOutside(true);
        setAlignBackground(true);
        bindView();
        setListener();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void bindView() {
        TextView tv_video_num = findViewById(R.id.tv_video_num);
        // MessageFormat inserts the list size as a string into the string resource, so a list of
        // 12 items supplies "12".
        tv_video_num.setText(MessageFormat.format(getContext().getString(R.string.video_count_pop), String.valueOf(mData.size())));

        rv_video = findViewById(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SFKVideoAdapter(getContext(), mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The first 10 items skip the scale-in animation, and rows past that animate as they are
        // bound.
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        rv_video.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(view -> dismiss());
        // Here the listener is called before dismiss. It receives only the position, so the caller
        // maps it to its own list.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickItemListener(i);
            }
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_videolist);
    }

    public interface OnClickListener {
        void onClickItemListener(int position);
    }
}

/*
 * Popup that lists videos in a vertical RecyclerView under a heading showing the video count. The
 * constructor stores the list, then bindView builds the heading and adapter, and setListener wires
 * the back button and item clicks. This order matters because setListener uses the adapter built
 * in bindView. Tapping an item reports its position and closes the popup.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.ui.adapter.ResVideoPopAdapter;

import java.text.MessageFormat;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ResVideoListPopup extends BasePopupWindow {

    private ResVideoPopAdapter mAdapter;
    private RecyclerView rv_video;

    private List<ResVideo> mData;

    private OnClickListener mOnClickListener;

    public static ResVideoListPopup newInstance(Context context, List<ResVideo> p_data) {
        return new ResVideoListPopup(context, p_data);
    }

    /**
     * p_data must be non-null, because bindView reads its size at once; the same list instance is
     * handed to the adapter.
     */
    public ResVideoListPopup(Context context, List<ResVideo> p_data) {
        super(context);
        mData = p_data;

        setOutSideDismiss(true);
        setAlignBackground(true);

        bindView();
        setListener();
    }

    public void setOnClickListener(OnClickListener p_onClickListener) {
        mOnClickListener = p_onClickListener;
    }

    private void bindView() {
        TextView tv_video_num = findViewById(R.id.tv_video_num);
        // The list size, converted to text, is passed as the only argument to the MessageFormat
        // pattern, so a list of 7 videos supplies "7".
        String text_video_num = MessageFormat.format(getContext().getString(R.string.video_count_pop), String.valueOf(mData.size()));
        tv_video_num.setText(text_video_num);
        rv_video = findViewById(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ResVideoPopAdapter(getContext(), mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // 前10条数据不执行动画
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        rv_video.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(view -> dismiss());
        // i is the adapter position of the tapped row and is passed on unchanged, then the popup
        // closes whether or not a listener is set.
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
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

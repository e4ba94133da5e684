/*
 * Shows a checkable list of feedback options in which each row's selected state mirrors its
 * is_check flag. It also supports a partial rebind that updates only that state.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveFeedback;

import java.util.List;

/**
 * Description:直播-反馈列表适配器
 */

public class LiveFeedbackAdapter extends BaseQuickAdapter<LiveFeedback, BaseViewHolder> {
    public LiveFeedbackAdapter(Context context, List<LiveFeedback> data) {
        super(R.layout.layout_adapter_feedback, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveFeedback item) {
        // The icon and the text get the same selected state, so they always agree.
        helper.getView(R.id.iv_check).setSelected(item.is_check);
        helper.getView(R.id.tv_feedback).setSelected(item.is_check);
        helper.setText(R.id.tv_feedback, item.title);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An update with no payload arrives here with an empty list and runs the full convert.
        // With any payload, only the two selected states are refreshed from mData at position, and
        // the title text is left as it is.
        if(payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.getView(R.id.iv_check).setSelected(mData.get(position).is_check);
            holder.getView(R.id.tv_feedback).setSelected(mData.get(position).is_check);
        }
    }
}

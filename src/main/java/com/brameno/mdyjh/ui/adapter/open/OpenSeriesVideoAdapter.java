/*
 * Renders one row per video: the title, plus a status label whose fixed text and selected state
 * follow is_read.
 */
package com.brameno.mdyjh.ui.adapter.open;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallVideoInfo;

import java.util.List;

public class OpenSeriesVideoAdapter extends BaseQuickAdapter<ExpertHallVideoInfo, BaseViewHolder> {

    public OpenSeriesVideoAdapter(Context mContext, List<ExpertHallVideoInfo> data) {
        super(R.layout.layout_adapter_open_series_video, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpertHallVideoInfo item) {
        holder.setText(R.id.tv_title, item.title);
        TextView tvBrowse = holder.getView(R.id.tv_browse);
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.title);
        // Only is_read == 1 takes the first label; any other value, including 0, takes the second
        // and clears the selected state on both views, so a recycled row does not keep a previous
        // item's highlight.
        if (item.is_read == 1) {
            tvBrowse.setText("已观看");
            tvBrowse.setSelected(true);
            tvTitle.setSelected(true);
        } else {
            tvBrowse.setText("未观看");
            tvBrowse.setSelected(false);
            tvTitle.setSelected(false);
        }
    }
}

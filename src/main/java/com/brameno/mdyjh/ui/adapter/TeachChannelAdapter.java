/*
 * Shows teaching channels as a list. The checked entry is bold on white with its marker visible;
 * the others are normal weight on a transparent background with the marker hidden.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TeachChannel;

import java.util.List;

public class TeachChannelAdapter extends BaseQuickAdapter<TeachChannel, BaseViewHolder> {
    public TeachChannelAdapter(Context context, List<TeachChannel> channels) {
        super(R.layout.layout_adapter_teach_channel, channels);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachChannel item) {
        TextView titleView = (TextView) helper.getView(R.id.tv_channel);
        titleView.setText(item.title);
        // Typeface, text colour, background and marker are set in both branches, so a recycled row
        // never keeps the previous channel's styling.
        if (item.is_checked) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_title));
            titleView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // setGone(true) makes tv_checked visible; the unchecked branch passes false to remove
            // it from the layout.
            helper.setGone(R.id.tv_checked, true);
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            titleView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            helper.setGone(R.id.tv_checked, false);
        }
    }
}

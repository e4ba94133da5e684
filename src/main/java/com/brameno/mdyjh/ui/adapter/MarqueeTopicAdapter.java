/*
 * Builds views for a scrolling marquee of topic banners. generateMarqueeItemView turns one banner
 * into a freshly inflated row holding title, author name, a formatted browse count, an avatar and
 * a rounded cover. The inflater is created once in the constructor and reused for each row.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MarqueeBanner;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

public class MarqueeTopicAdapter extends MarqueeFactory<RelativeLayout, MarqueeBanner> {
    private LayoutInflater inflater;

    public MarqueeTopicAdapter(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(MarqueeBanner data) {
        // Inflated with a null parent, so the root's layout params from the XML are dropped and
        // the marquee container decides sizing.
        RelativeLayout marqueeView = (RelativeLayout) inflater.inflate(R.layout.layout_adapter_marquee_topic, null);

        TextView tv_title = marqueeView.findViewById(R.id.tv_title);
        tv_title.setText(data.title);
        TextView tv_name = marqueeView.findViewById(R.id.tv_name);
        tv_name.setText(data.nickname);
        TextView tv_browse = marqueeView.findViewById(R.id.tv_browse);
        // The count is formatted by NumberUtils and followed by a fixed label text.
        tv_browse.setText(NumberUtils.getBrowse(data.browse_count) + "人围观");

        ImageView iv_header = marqueeView.findViewById(R.id.iv_header);
        // The avatar uses BitmapUtils' default head option; the cover below uses corner radius 4.
        Glide.with(mContext).load(data.portrait_url).apply(BitmapUtils.getDefaultHead()).into(iv_header);
        ImageView iv_image = marqueeView.findViewById(R.id.iv_image);
        Glide.with(mContext).load(data.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(iv_image);

        return marqueeView;
    }
}

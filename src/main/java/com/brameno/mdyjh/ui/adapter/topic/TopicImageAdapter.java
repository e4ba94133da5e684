/*
 * Binds the square tiles of the nested image grid used by the home and follow-up lists. Each tile
 * is sized so that up to three squares and their 3dp gaps fill the screen width minus 30dp. The
 * tile then gets the video badge and URL chosen by item type, and Glide loads the image with a
 * rounded option of 4.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicImage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class TopicImageAdapter extends BaseQuickAdapter<TopicImage, BaseViewHolder> {

    public TopicImageAdapter(Context context, List<TopicImage> resDataList) {
        super(R.layout.layout_adapter_topic_image, resDataList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicImage item) {
        if (mData.size() > 0) {
            FrameLayout mLayoutContent = helper.getView(R.id.fl_content);
            ViewGroup.LayoutParams mLayoutLP = mLayoutContent.getLayoutParams();
            mLayoutLP.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30);

            int length = mData.size();
            if (mData.size() > 3)
                length = 3;
            // The tile side is (width - 3dp * (columns - 1)) / columns, with columns capped at 3.
            // For example, at density 3 on a 1080px screen the width is 990, and with 2 items (990
            // - 9) / 2 = 490.
            mLayoutLP.height =  (mLayoutLP.width - DensityUtils.dip2px(3) * (length - 1)) / length;
            mLayoutLP.width = mLayoutLP.height;
            mLayoutContent.setLayoutParams(mLayoutLP);

            String url;
            // Type 1 hides iv_video and loads resource_url through addZoomImage. Other types show
            // the badge and use the cover, or resource_url when the cover is null or empty.
            if (item.type == 1) {
                helper.setGone(R.id.iv_video,false);
                url = BitmapUtils.addZoomImage(item.resource_url);
            } else {
                helper.setGone(R.id.iv_video,true);
                String cover_image_url = item.cover_image_url;
                if (TextUtils.isEmpty(cover_image_url)) {
                    url = item.resource_url;
                } else {
                    url = cover_image_url;
                }
            }
            Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) helper.getView(R.id.iv_image));
        }
    }
}

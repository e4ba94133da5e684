/*
 * Binds topic media items into square tiles for a detail view. convert sizes the fl_content frame
 * from the screen width, toggles the video badge by item type, and loads the chosen URL with Glide
 * using a rounded option of 4. A lone item fills the width less 50dp, while several items are
 * sized as three across.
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

public class TopicDetailsImageAdapter extends BaseQuickAdapter<TopicImage, BaseViewHolder> {

    public TopicDetailsImageAdapter(Context context, List<TopicImage> resDataList) {
        super(R.layout.layout_adapter_topic_image, resDataList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicImage item) {
        FrameLayout mLayoutContent = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams mLayoutLP = mLayoutContent.getLayoutParams();
        // With more than one item, each tile is a third of (screen width - 50dp - 6dp). For
        // example, on a 1080px screen at density 3: 1080 - 150 = 930, then (930 - 18) / 3 = 304,
        // so the tile is 304x304.
        if (mData.size() != 1) {
            mLayoutLP.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(50);
            mLayoutLP.height =  (mLayoutLP.width - DensityUtils.dip2px(6)) / 3;
            mLayoutLP.width = mLayoutLP.height;
        } else {
            mLayoutLP.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(50);
            mLayoutLP.height = mLayoutLP.width;
        }
        mLayoutContent.setLayoutParams(mLayoutLP);

        String url;
        // Type 1 hides iv_video and loads resource_url through addZoomImage. Any other type shows
        // the badge and uses cover_image_url, falling back to resource_url when the cover is null
        // or empty.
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

/*
 * Binds the square thumbnails of a topic's image grid, sizing each cell from the screen width and
 * the image count so the cells fit the column count that FeaturedTopicAdapter uses.
 */
package com.brameno.mdyjh.ui.adapter;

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

public class FeaturedTopicImageAdapter extends BaseQuickAdapter<TopicImage, BaseViewHolder> {

    public FeaturedTopicImageAdapter(Context context, List<TopicImage> data) {
        super(R.layout.layout_adapter_topic_image, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TopicImage data) {
        if (mData.size() <= 0) {
            return;
        }
        FrameLayout fl_content = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = fl_content.getLayoutParams();

        // 可用宽度为屏幕宽度减去两侧留白
        params.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(60.0F);
        // Cell side = (available width - 3dp gap × (columns - 1)) / columns, with columns capped
        // at 3. For example, 900 px available, 3 dp = 9 px and 3 columns give (900 - 18) / 3 = 294
        // px, which is used for both height and width.
        int spanCount = mData.size();
        if (mData.size() > 3) {
            spanCount = 3;
        }

        params.height = (params.width - DensityUtils.dip2px(3.0F) * (spanCount - 1)) / spanCount;
        params.width = params.height;
        fl_content.setLayoutParams(params);

        String url;
        // Type 1 loads resource_url through BitmapUtils.addZoomImage with no video badge. Other
        // types show the badge and load the cover, falling back to resource_url when the cover is
        // empty.
        if (data.type == 1) {
            baseViewHolder.setGone(R.id.iv_video, false);
            url = BitmapUtils.addZoomImage(data.resource_url);
        } else {
            baseViewHolder.setGone(R.id.iv_video, true);
            url = data.cover_image_url;
            if (TextUtils.isEmpty(url)) {
                url = data.resource_url;
            }
        }

        Glide.with(mContext).load(url)
                .apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }
}

/*
 * Binds attachment tiles for a training record, choosing one of three looks from enclosure_type:
 * an add placeholder, a picture thumbnail, or a video cover with its duration. Each branch sets
 * the visibility of all three overlay views itself, because a recycled row would otherwise keep
 * the state of the item it showed before.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TrainImageAdapter extends BaseQuickAdapter<TrainImage, BaseViewHolder> {

    public TrainImageAdapter(Context context, List<TrainImage> list) {
        super(R.layout.layout_adapter_train_image, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainImage item) {
        // Any enclosure_type other than 0, 1 or 2 matches no branch, so the row keeps the
        // visibility and image left by its previous binding.
        if (item.enclosure_type == 0) { // 添加按钮
            helper.setGone(R.id.iv_add, true);
            helper.setGone(R.id.iv_image, false);
            helper.setGone(R.id.tv_during, false);
        } else if (item.enclosure_type == 1) {  // 图片
            helper.setGone(R.id.iv_image, true);
            helper.setGone(R.id.tv_during, false);
            helper.setGone(R.id.iv_add, false);
            ImageView iv = helper.getView(R.id.iv_res);
            Glide.with(mContext).load(BitmapUtils.addZoomImage(item.img_url)).into(iv);
        } else if (item.enclosure_type == 2) {  // 视频
            helper.setGone(R.id.tv_during, true);
            helper.setGone(R.id.iv_image, false);
            helper.setGone(R.id.iv_add, false);
            ImageView iv = helper.getView(R.id.iv_res);
            // The rounded-corner option is applied only to video covers; picture thumbnails load
            // without it.
            Glide.with(mContext).load(BitmapUtils.addZoomImage(item.cover_url)).apply(BitmapUtils.getRoundOption(3)).into(iv);
            helper.setText(R.id.tv_during, TimeUtils.getDuringString(item.video_time));
        }
    }
}

/*
 * Binds square tiles for a three-column grid. Each tile has a rounded cover loaded from
 * cover_img_url plus a fixed path suffix, and a duration label whose visibility and text depend on
 * the item type.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TrainViewAdapter extends BaseQuickAdapter<TrainView, BaseViewHolder> {

    public TrainViewAdapter(Context mContext, List<TrainView> data) {
        super(R.layout.adapter_layout_train_view, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainView item) {
        FrameLayout fl_layout = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = fl_layout.getLayoutParams();
        // The width is a third of the screen width after a 30dp margin, and the height equals it,
        // giving square tiles. With a 1080px screen and dip2px(30F) returning 90, each side is
        // 990/3 = 330px.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30F)) / 3;
        params.height = params.width;
        fl_layout.setLayoutParams(params);
        Glide.with(mContext).load(item.cover_img_url + "/m414a")
                .apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) holder.getView(R.id.iv_image));

        // Only TYPE_VIDEO items get a duration string; for other types the label text is left
        // untouched.
        if(item.type == TrainView.TYPE_VIDEO){
            holder.setGone(R.id.tv_during, true);
            holder.setText(R.id.tv_during, TimeUtils.getDuringString(item.duration));
        }else{
            holder.setGone(R.id.tv_during, false);
        }
    }
}

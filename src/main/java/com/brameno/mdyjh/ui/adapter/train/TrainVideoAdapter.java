/*
 * Binds one video tile for a two-column grid: it sizes the tile from the screen width, loads the
 * cover with rounded corners, and sets the title and duration text.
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
import com.brameno.mdyjh.model.train.TrainVideoPlayer;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TrainVideoAdapter extends BaseQuickAdapter<TrainVideoPlayer, BaseViewHolder> {

    public TrainVideoAdapter(Context mContext, List<TrainVideoPlayer> data) {
        super(R.layout.layout_adapter_train_video, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainVideoPlayer item) {
        FrameLayout fl_layout = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = fl_layout.getLayoutParams();
        // The width is half of the screen width minus a 35dp margin, so two tiles fit in a row.
        // With a 1080px screen and dip2px(35F) returning 105, the width is 975/2 = 487 by integer
        // division.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(35F)) / 2;
        // The height is the width times 100/160, a 16:10 box; a 487px width gives 48700/160 =
        // 304px.
        params.height = params.width * 100 / 160;
        fl_layout.setLayoutParams(params);
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.cover_img_url))
                .apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) holder.getView(R.id.iv_image));
        holder.setText(R.id.tv_video_title, item.title);
        holder.setText(R.id.tv_during, TimeUtils.getDuringString(item.duration));
    }
}

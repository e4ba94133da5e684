/*
 * Binds the rows of a video playlist with title, source tag, duration and a rounded cover. The row
 * whose is_selected flag is set is marked by putting its title into the selected state.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainVideoPlayer;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TrainVideoPlayerAdapter extends BaseQuickAdapter<TrainVideoPlayer, BaseViewHolder> {

    public TrainVideoPlayerAdapter(Context mContext, List<TrainVideoPlayer> data) {
        super(R.layout.layout_adapter_train_video_player, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainVideoPlayer item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_tag, item.video_source);
        holder.setText(R.id.tv_during, TimeUtils.getDuringString(item.duration));
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) holder.getView(R.id.iv_image));

        holder.getView(R.id.tv_title).setSelected(item.is_selected);
    }

    /**
     * Converts a data index to an adapter position by adding the header count, because header
     * views occupy the first positions. With one header, data index 2 refreshes adapter position
     * 3.
     */
    public void notifyHeadItemChanged(int position) {
        notifyItemChanged(getHeaderLayoutCount() + position);
    }
}

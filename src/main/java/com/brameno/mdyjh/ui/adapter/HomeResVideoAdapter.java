/*
 * Binds home resource items to a row holding a list video player, filling title, type name, the
 * video URL, a Glide-loaded poster and a click listener on an overlay view. A row whose item is
 * flagged as playing hides the overlay and starts playback with the adapter-wide mute setting;
 * every other row shows the overlay.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.MDListVideoPlayer;

import java.util.List;

public class HomeResVideoAdapter extends BaseQuickAdapter<HomeRes, BaseViewHolder> {
    /**
     * Adapter-wide mute flag, read only when a playing row is bound, so changing it affects rows
     * bound afterwards.
     */
    public boolean is_mute = false;
    public HomeResVideoAdapter(Context context, List<HomeRes> data) {
        super(R.layout.layout_adapter_home_res_video, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.type_name);
        helper.addOnClickListener(R.id.view);

        MDListVideoPlayer videoPlayer = helper.getView(R.id.video_player);

        videoPlayer.setUp(item.click_url, "", Jzvd.SCREEN_NORMAL);
        Glide.with(mContext).load(item.cover_image_url).into(videoPlayer.posterImageView);

        if (item.is_playing) {
            helper.setGone(R.id.view,false);
            // Mute is applied right after playback is started on this player.
            videoPlayer.startVideo();
            videoPlayer.setMute(is_mute);
        } else {
            helper.setGone(R.id.view,true);
        }
    }

}

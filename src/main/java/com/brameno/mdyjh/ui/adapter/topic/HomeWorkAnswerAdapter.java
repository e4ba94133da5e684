/*
 * Shows answer resources (TrainView) as square tiles, four per row. Each tile has a delete button
 * whose clicks go to the child-click listener. Videos load video_url and show the video marker.
 * Other types load cover_img_url, passed through BitmapUtils.addZoomImage only when the URL starts
 * with "http".
 */
package com.brameno.mdyjh.ui.adapter.topic;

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

import java.util.List;

public class HomeWorkAnswerAdapter extends BaseQuickAdapter<TrainView, BaseViewHolder> {

    public HomeWorkAnswerAdapter(Context context, List<TrainView> data) {
        super(R.layout.layout_adapter_homewor_answer, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainView item) {
        helper.addOnClickListener(R.id.iv_delete);
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams lp = fl_content.getLayoutParams();
        // Side length is (screen width − dip2px(80)) / 4. For example, a 1080 px screen with
        // dip2px(80) = 240 gives 840 / 4 = 210 px.
        lp.width = (DensityUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(80))/4;
        lp.height = lp.width;
        fl_content.setLayoutParams(lp);

        String url;
        if (item.type == TrainView.TYPE_VIDEO) {
            url = item.video_url;
            helper.setGone(R.id.iv_video, true);
            ImageView iv_image = helper.getView(R.id.iv_image);
            // Glide is given the video URL itself as the thumbnail source.
            Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(2)).into(iv_image);
        } else {
            url = item.cover_img_url;
            helper.setGone(R.id.iv_video, false);
            ImageView iv_image = helper.getView(R.id.iv_image);
            // indexOf == 0 means the URL starts with "http", which also covers "https". Other
            // values, such as local paths, load unchanged.
            if (url.indexOf("http") == 0) {
                Glide.with(mContext).load(BitmapUtils.addZoomImage(url)).apply(BitmapUtils.getRoundOption(2)).into(iv_image);
            } else {
                Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(2)).into(iv_image);
            }
        }
    }
}

/*
 * Shows one photo thumbnail in a three-column grid, sizing each cell from the screen width before
 * loading the zoomed image URL with BitmapUtils' round option 2.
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
import com.brameno.mdyjh.model.train.TrainPicture;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class TrainPictureAdapter extends BaseQuickAdapter<TrainPicture, BaseViewHolder> {
    public TrainPictureAdapter(Context context, List<TrainPicture> list) {
        super(R.layout.layout_adapter_train_picture, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainPicture item) {
        FrameLayout flRoot = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams flParams = flRoot.getLayoutParams();
        // Width splits the screen width minus 40dp into three columns and height keeps a 105:80
        // ratio; e.g. on a 1080 px screen where dip2px(40) gives 120, width = (1080 - 120) / 3 =
        // 320 and height = 80 * 320 / 105 = 243 after integer division.
        flParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) / 3;
        flParams.height = 80 * flParams.width / 105;
        flRoot.setLayoutParams(flParams);
        ImageView iv = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.picture_url)).apply(BitmapUtils.getRoundOption(2)).into(iv);
    }
}

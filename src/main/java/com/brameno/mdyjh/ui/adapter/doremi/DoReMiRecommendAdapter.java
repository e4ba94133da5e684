/*
 * Binds recommended audio items into square grid cells sized from the screen width, each with a
 * rounded cover, a title and a formatted browse count.
 */
package com.brameno.mdyjh.ui.adapter.doremi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.doremi.DoReMiAudio;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.util.List;

public class DoReMiRecommendAdapter extends BaseQuickAdapter<DoReMiAudio, BaseViewHolder> {

    public DoReMiRecommendAdapter(Context context, List<DoReMiAudio> dataList) {
        super(R.layout.layout_adapter_doremi_recommend, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoReMiAudio item) {
        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Three columns share the width left after four 10dp gaps; for example, a 1080px screen
        // where dip2px(10) gives 30px yields (1080 - 120) / 3 = 320px per cell.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(10) * 4) / 3;
        // Height copies width so each cell stays square.
        params.height = params.width;
        layout.setLayoutParams(params);

        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(image);
        helper.setText(R.id.tv_title, item.title);
        // NumberUtils turns the raw count into display text before it is shown.
        helper.setText(R.id.tv_browse, NumberUtils.getBrowse(item.browse_count));
    }
}

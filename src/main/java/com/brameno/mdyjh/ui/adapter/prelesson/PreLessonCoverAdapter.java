/*
 * Shows selectable cover images in a two-column grid, with a check mark whose visibility follows
 * each item's isCheck flag.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PreLessonCoverAdapter extends BaseQuickAdapter<PreLessonCover, BaseViewHolder> {

    public PreLessonCoverAdapter(Context context, List<PreLessonCover> dataList) {
        super(R.layout.layout_adapter_prelesson_cover, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreLessonCover item) {
        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Width is half of the screen less 34dp and height is 90/160 of that; 1080px with 102px of
        // margin gives 489 wide and 489 * 90 / 160 = 275 high after integer truncation.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(34)) / 2;
        params.height = params.width * 90 / 160;
        layout.setLayoutParams(params);

        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);

        // Shown when isCheck is true and gone otherwise, and rebound on every bind so recycled
        // cells reflect the current flag.
        helper.setGone(R.id.iv_check, item.isCheck);
    }
}

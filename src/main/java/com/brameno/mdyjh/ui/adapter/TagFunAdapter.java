/*
 * Shows selectable label chips sized so three fit across the screen, and marks a chip as selected
 * unless its is_choose flag is 0.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class TagFunAdapter extends BaseQuickAdapter<FunTag, BaseViewHolder> {
    public TagFunAdapter(Context context, List<FunTag> tagList) {
        super(R.layout.layout_fun_tag, tagList);
        this.mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final FunTag item) {
        FrameLayout contentLayout = (FrameLayout) helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The width leaves four 15dp gaps. A 1080 px screen with 45 px per gap gives (1080 - 180)
        // / 3 = 300 px per chip.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(15) * 4) / 3;
        contentLayout.setLayoutParams(params);
        helper.setText(R.id.tv_name, item.label_name);
        // Selection is set both ways on every bind because recycled views keep their previous
        // selected state. Any non-zero is_choose counts as chosen.
        if (item.is_choose == 0) {
            helper.getView(R.id.tv_name).setSelected(false);
        } else {
            helper.getView(R.id.tv_name).setSelected(true);
        }
    }
}

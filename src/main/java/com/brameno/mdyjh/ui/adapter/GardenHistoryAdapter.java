/*
 * Shows visited kindergartens by name, with each row sized to half the screen width.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.GardenHistory;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class GardenHistoryAdapter extends BaseQuickAdapter<GardenHistory,BaseViewHolder> {

    public GardenHistoryAdapter(Context context, List<GardenHistory> data) {
        super(R.layout.layout_adapter_garden_history,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GardenHistory item) {
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
        // The width is set on every bind because recycled rows share this layout; integer division
        // drops any odd pixel, so a 1081 px screen gives 540.
        layoutParams.width = DensityUtils.getScreenWidth(mContext)/2;
        rl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_name,item.kindergarten_name);
    }
}

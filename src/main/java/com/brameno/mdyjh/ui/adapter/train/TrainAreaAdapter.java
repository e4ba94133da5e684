/*
 * Binds a list of areas into rows that show each area's name, with the name view's selected state
 * following the area's is_selected flag.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainArea;

import java.util.List;

public class TrainAreaAdapter extends BaseQuickAdapter<TrainArea, BaseViewHolder> {

    public TrainAreaAdapter(Context context, List<TrainArea> datas){
        super(R.layout.layout_adapter_area_garden, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainArea item) {
        helper.setText(R.id.tv_name, item.name);
        // Set on every bind, true or false, so a recycled row never keeps the previous area's
        // selection.
        helper.getView(R.id.tv_name).setSelected(item.is_selected);
    }
}

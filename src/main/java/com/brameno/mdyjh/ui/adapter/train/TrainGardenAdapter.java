/*
 * Binds gardens into rows of the garden layout, showing only each garden's name.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainGarden;

import java.util.List;

public class TrainGardenAdapter extends BaseQuickAdapter<TrainGarden, BaseViewHolder> {

    public TrainGardenAdapter(Context context, List<TrainGarden> datas){
        super(R.layout.layout_adapter_train_garden, datas);
        // Assigns the base adapter's mContext so it is set before any row is bound.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainGarden item) {
        helper.setText(R.id.tv_name, item.name);
    }
}

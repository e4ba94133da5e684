/*
 * Lists kindergartens by name, showing the area as province and city joined by a hyphen; for
 * example, province "A" and city "B" give "A-B".
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Garden;

import java.util.List;

public class GardenAdapter extends BaseQuickAdapter<Garden,BaseViewHolder> {

    public GardenAdapter(Context context, List<Garden> data) {
        super(R.layout.layout_adapter_garden,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Garden item) {
        helper.setText(R.id.tv_name,item.kindergarten_name);
        helper.setText(R.id.tv_area,item.province_name + "-" + item.city_name);
    }
}

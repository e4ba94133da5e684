/*
 * Binds each GardenDistrict to one row of the garden layout, putting the district name in the name
 * view and the province and city, joined by a hyphen, in the area view.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.GardenDistrict;

import java.util.List;

public class SearchAreaAdapter extends BaseQuickAdapter<GardenDistrict, BaseViewHolder> {

    public SearchAreaAdapter(Context context, List<GardenDistrict> districts) {
        super(R.layout.layout_adapter_garden, districts);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GardenDistrict item) {
        helper.setText(R.id.tv_name, item.district_name);
        // Province P and city C are concatenated and show as "P-C".
        helper.setText(R.id.tv_area, item.province_name + "-" + item.city_name);
    }
}

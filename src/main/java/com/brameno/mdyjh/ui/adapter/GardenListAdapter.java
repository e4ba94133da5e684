/*
 * Binds each kindergarten entry to a list row. Glide loads the logo into the image view, and the
 * name, region text and street address go into their text views.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

/**
 * 园所adapter
 */
public class GardenListAdapter extends BaseQuickAdapter<GardenListInfo, BaseViewHolder> {

    public GardenListAdapter(Context context, List<GardenListInfo> data) {
        super(R.layout.layout_adapter_garden_list, data);
        // The context is stored in the library's mContext field so convert can pass it to
        // Glide.with when binding rows.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GardenListInfo data) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.logo_url).into(imageView);
        baseViewHolder.setText(R.id.tv_title, data.name);
        // UserUtils.getArea builds the region text from the province and city names, with an empty
        // string as its third argument.
        baseViewHolder.setText(R.id.tv_area, UserUtils.getArea(data.province_name, data.city_name, ""));
        baseViewHolder.setText(R.id.tv_address, data.address);
    }
}

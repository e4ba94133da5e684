/*
 * Binds each latest-activity item to a row with a cover image, a title and one line that joins the
 * formatted view count, a fixed label and the creation time.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeActivity;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

/**
 * 主页-最新活动
 */
public class HomeActivityAdapter extends BaseQuickAdapter<HomeActivity, BaseViewHolder> {

    public HomeActivityAdapter(Context context, List<HomeActivity> data) {
        super(R.layout.layout_adapter_home_activity, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeActivity data) {
        Glide.with(mContext).load(data.cover_img_url).into((ImageView) baseViewHolder.getView(R.id.iv_image));
        baseViewHolder.setText(R.id.tv_title, data.title);
        // NumberUtils.getBrowse formats browse_count, and TimeUtils.milliTimeToShortString renders
        // created_at with the pattern yyyy.MM.dd HH:mm. A " / " separates the two parts.
        baseViewHolder.setText(R.id.tv_browse, NumberUtils.getBrowse(data.browse_count) + "人围观" + " / " + TimeUtils.milliTimeToShortString(data.created_at, "yyyy.MM.dd HH:mm"));
    }
}

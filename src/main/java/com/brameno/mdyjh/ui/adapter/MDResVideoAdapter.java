/*
 * Shows resource videos as plain rows with a title and a cover image rounded with radius 3.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MDData;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class MDResVideoAdapter extends BaseQuickAdapter<MDData, BaseViewHolder> {
    public MDResVideoAdapter(Context context, List<MDData> data) {
        super(R.layout.layout_adapter_res_video, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MDData item) {
        // Only title and cover are bound; unlike the home resource video adapter, this row holds
        // no player.
        helper.setText(R.id.tv_title, item.title);
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }
}

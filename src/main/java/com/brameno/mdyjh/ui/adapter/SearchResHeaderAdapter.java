/*
 * Binds search result category headers. Each row shows the title, the channel description, an
 * approximate resource count and a cover image taken from one SearchResHeader, with no
 * highlighting or corner rounding.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.SearchResHeader;

import java.util.List;

public class SearchResHeaderAdapter extends BaseQuickAdapter<SearchResHeader, BaseViewHolder> {

    public SearchResHeaderAdapter(Context context, List<SearchResHeader> data) {
        super(R.layout.layout_adapter_search_class, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResHeader item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.channel_desc);
        // The label reads "about N resources". num is joined by string concatenation, so 12 gives
        // 约12个资源.
        helper.setText(R.id.tv_num, "约"+item.num +"个资源");
        Glide.with(mContext).load(item.cover_img_url).into((ImageView) helper.getView(R.id.iv_image));
    }
}

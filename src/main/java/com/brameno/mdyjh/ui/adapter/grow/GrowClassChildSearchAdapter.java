/*
 * Binds one child per row of a search result list: the portrait through Glide with
 * BitmapUtils.getDefaultHead options, the name, and a divider line that only the last row hides.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class GrowClassChildSearchAdapter extends BaseQuickAdapter<GrowClassChild, BaseViewHolder> {

    public GrowClassChildSearchAdapter(Context context, List<GrowClassChild> list) {
        super(R.layout.layout_adapter_grow_class_child_search, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowClassChild item) {
        ImageView mImageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into(mImageView);
        helper.setText(R.id.tv_name, item.name);

        // Compares the holder's layout position with the last data index. With 4 children, the row
        // at position 3 hides its line and rows 0 to 2 show it.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }
}

/*
 * Binds each SFKRecommend item into a layout_adapter_sfk_recommend row: title, course name, a
 * browse count formatted through NumberUtils.getBrowse into the watcher string, and a cover image
 * that Glide loads from cover_url. Unlike SFKAdapter it shows no author, and it uses the watcher
 * string rather than browse_count.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.SFKRecommend;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class SFKRecommendAdapter extends BaseQuickAdapter<SFKRecommend, BaseViewHolder> {

    public SFKRecommendAdapter(Context context, List<SFKRecommend> data) {
        super(R.layout.layout_adapter_sfk_recommend, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SFKRecommend item) {
        helper.setText(R.id.tv_title, item.name);
        // MessageFormat fills the string resource's {0}-style placeholder with the formatted
        // count.
        helper.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.watcher), NumberUtils.getBrowse(item.browse_count)));
        helper.setText(R.id.tv_course_name, item.course_name);
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_url).into(imageView);
    }
}

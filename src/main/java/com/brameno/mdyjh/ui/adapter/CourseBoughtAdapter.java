/*
 * Binds a purchased live course row with the author name, a follower summary, the title, the start
 * time, an avatar and a rounded cover; both images take their request options from BitmapUtils.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class CourseBoughtAdapter extends BaseQuickAdapter<CourseBought,BaseViewHolder> {

    public CourseBoughtAdapter(Context context, List<CourseBought> data) {
        super(R.layout.layout_adapter_course_bought,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBought item) {
        helper.setText(R.id.tv_name,item.icon_author);
        // Joins the follower count, formatted by NumberUtils.getBrowse, with the literal "人关注"
        // ("people following") and the author, so the author name appears both here and in
        // tv_name.
        helper.setText(R.id.tv_desc,NumberUtils.getBrowse(item.follow_num) + "人关注  " + item.icon_author);
        helper.setText(R.id.tv_title,item.title);
        helper.setText(R.id.tv_author,item.author);
        // live_date is formatted with the "yyyy-MM-dd HH:mm" pattern and followed by "开播", which
        // marks the time the broadcast starts.
        helper.setText(R.id.tv_time, TimeUtils.milliTimeToShortString(item.live_date,"yyyy-MM-dd HH:mm") + " 开播");

        ImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.icon_url).apply(BitmapUtils.getDefaultHead()).into(iv_header);

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(iv_cover);
    }
}

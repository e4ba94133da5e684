/*
 * Binds each ParentHomeRes into one list row: a rounded cover image, the title, one of three tag
 * views chosen by feed_type, the author, and the live start time as hours and minutes plus a fixed
 * suffix. ParentResListAdapter creates one of these for each day's nested list.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ParentHomeRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class ParentResAdapter extends BaseQuickAdapter<ParentHomeRes, BaseViewHolder> {

    public ParentResAdapter(Context context, List<ParentHomeRes> data){

        super(R.layout.layout_adapter_parent_res, data);

        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentHomeRes item) {

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(iv_image);

        helper.setText(R.id.tv_title, item.title);

        // Every branch sets all three tags, because a recycled row keeps the last item's
        // visibility. The result is that exactly one tag shows: type 5 shows tag 1, type 3 shows
        // tag 2, and any other value shows tag 3.
        if (item.feed_type == 5){

            helper.setGone(R.id.tv_tag_1, true);
            helper.setGone(R.id.tv_tag_2, false);
            helper.setGone(R.id.tv_tag_3, false);

        }else if (item.feed_type == 3){

            helper.setGone(R.id.tv_tag_2, true);
            helper.setGone(R.id.tv_tag_1, false);
            helper.setGone(R.id.tv_tag_3, false);

        }else {

            helper.setGone(R.id.tv_tag_3, true);
            helper.setGone(R.id.tv_tag_2, false);
            helper.setGone(R.id.tv_tag_1, false);

        }

        helper.setText(R.id.tv_teach, item.author);
        helper.setText(R.id.tv_time, TimeUtils.milliTimeToShortString(item.live_date, "HH:mm") + " 开播");
    }
}

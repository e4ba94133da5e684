/*
 * Binds each XJDHLive item into a layout_adapter_xjdh_live row. It fills in the title, the author,
 * and date and address lines built from the time_is and address_is strings. A status icon and
 * label are picked from live_type. Glide loads a fixed header logo and the item's hall cover image
 * on every bind.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.xjdh.XJDHLive;

import java.text.MessageFormat;
import java.util.List;

public class XJDHLiveAdapter extends BaseQuickAdapter<XJDHLive, BaseViewHolder> {

    public XJDHLiveAdapter(Context context, List<XJDHLive> data) {
        super(R.layout.layout_adapter_xjdh_live, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XJDHLive item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_author, item.author);
        helper.setText(R.id.tv_time, MessageFormat.format(mContext.getString(R.string.time_is), item.live_date));
        helper.setText(R.id.tv_address, MessageFormat.format(mContext.getString(R.string.address_is), item.live_address));

        // There are three branches: live_type 3 shows the hc_js_0 icon with one fixed label, 2
        // shows hc_zb_0 with another, and every other value hides the icon and shows a third
        // label. Each branch sets visibility again, since a recycled row may have hidden the icon
        // for an earlier item.
        ImageView imageView = helper.getView(R.id.iv_status);
        if (item.live_type == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hc_js_0));
            helper.setText(R.id.tv_status, "会议回顾");
        } else  if (item.live_type == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hc_zb_0));
            helper.setText(R.id.tv_status, "直播中");
        } else {
            imageView.setVisibility(View.GONE);
            helper.setText(R.id.tv_status, "即将开始");
        }

        ImageView ivHeader = helper.getView(R.id.iv_header);
        // The header image comes from the same fixed address for every row and is not taken from
        // the item.
        Glide.with(mContext).load("http://cdn.example/app/logo/001.png").into(ivHeader);
        ImageView ivImage = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.hall_cover_img).into(ivImage);
    }
}

/*
 * Fills a coupon row with its cover, title, description, type name and expiry, inserting the title
 * and end date into string-resource patterns with MessageFormat.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.CouponInfo;

import java.text.MessageFormat;
import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponInfo,BaseViewHolder> {

    public CouponListAdapter(Context context, List<CouponInfo> data) {
        super(R.layout.layout_adapter_coupon_list,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfo item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).into(iv_image);
        // The string resource is the pattern and the value fills its {0}; MessageFormat treats
        // single quotes in a pattern as escapes, so a literal apostrophe there must be doubled.
        helper.setText(R.id.tv_title,MessageFormat.format(mContext.getString(R.string.text_space2),item.title));
        helper.setText(R.id.tv_desc,item.description);
        helper.setText(R.id.tv_date,MessageFormat.format(mContext.getString(R.string.validity_date_is),item.end_date));
        helper.setText(R.id.tv_type,item.type_name);
    }
}

/*
 * Binds one class per row with its name and a round header image. The name is yellow for the
 * checked class and white otherwise.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.ui.view.CircleImageView;

import java.util.List;

public class GrowClassAdapter extends BaseQuickAdapter<GrowClass, BaseViewHolder> {
    /**
     * Built once in the constructor and applied to every image load. The same default mipmap shows
     * while loading and on failure, and the image is center-cropped.
     */
    private RequestOptions options;

    public GrowClassAdapter(Context context, List<GrowClass> list) {
        super(R.layout.layout_adapter_grow_class, list);
        mContext = context;
        options = new RequestOptions().placeholder(R.mipmap.md_yjh_bj_mrtx)
                .error(R.mipmap.md_yjh_bj_mrtx)
                .centerCrop();
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowClass item) {
        helper.setText(R.id.tv_name, item.current_class_name);
        CircleImageView mImageView = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.cover_img_url).apply(options).into(mImageView);

        TextView mTextView = helper.getView(R.id.tv_name);
        // Both branches set a colour, so a recycled row does not keep the checked colour of the
        // class it showed before.
        if (item.is_checked) {
            mTextView.setTextColor(Color.parseColor("#ffc90f"));
        } else {
            mTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}

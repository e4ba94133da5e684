/*
 * Lists interest tags with a title, description and cover image, plus a follow button whose
 * selected state and label follow the item's is_choose flag. Button clicks reach the adapter's
 * child click listener. A partial bind, triggered by a notify call that carries any payload,
 * refreshes only the button from the current data instead of rebinding the row, so the cover is
 * not reloaded.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.FunTag;

import java.util.List;

public class InterestTagAdapter extends BaseQuickAdapter<FunTag, BaseViewHolder> {

    public InterestTagAdapter(Context context, List<FunTag> data) {
        super(R.layout.layout_adapter_interest_tag, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunTag item) {
        helper.setText(R.id.tv_title, item.label_name);
        helper.setText(R.id.tv_desc, item.label_desc);

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).into(iv_image);
        helper.addOnClickListener(R.id.tv_tag);

        // Zero means not followed; any other value counts as followed.
        if (item.is_choose == 0) {
            helper.getView(R.id.tv_tag).setSelected(false);
            helper.setText(R.id.tv_tag, "+关注");
        } else {
            helper.getView(R.id.tv_tag).setSelected(true);
            helper.setText(R.id.tv_tag, "已关注");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        // An empty payload list means a full bind through convert; otherwise the payload contents
        // are ignored and only the follow button is redrawn.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, positions, payloads);
        } else {
            // State is read from mData at the bound position, so is_choose must be updated in the
            // list before notifying.
            if (mData.get(positions).is_choose == 0) {
                holder.getView(R.id.tv_tag).setSelected(false);
                holder.setText(R.id.tv_tag, "+关注");
            } else {
                holder.getView(R.id.tv_tag).setSelected(true);
                holder.setText(R.id.tv_tag, "已关注");
            }
        }
    }
}

/*
 * Shows system messages as cards with a title, content, time, an unread badge and a rounded cover
 * whose height follows the screen width. A notify that carries a payload refreshes only the badge,
 * so marking a message read does not reload its image.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.UserMessage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<UserMessage, BaseViewHolder> {

    public SystemMessageAdapter(Context context, List<UserMessage> messageList) {
        super(R.layout.layout_adapter_notices, messageList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMessage item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_time, item.created_at);
        // is_read 1 hides the tv_read badge, because setGone false means GONE; any other value
        // shows it.
        if (item.is_read == 1) {
            helper.setGone(R.id.tv_read, false);
        } else {
            helper.setGone(R.id.tv_read, true);
        }

        FrameLayout contentLayout = (FrameLayout) helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Keeps a 335:135 width-to-height ratio on the width left after 30dp of margins. A 1080 px
        // screen with dip2px(30) = 90 gives (990*135)/335 = 398 px after integer division.
        params.height = ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 135) / 335;
        contentLayout.setLayoutParams(params);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(7)).into((ImageView) helper.getView(R.id.iv_image));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the row gets a full bind through convert; with any payload only is_read
        // is re-evaluated.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Adapter positions include header rows, so the header count is subtracted to index
            // mData. A negative result is a header row and is left alone.
            position -= getHeaderLayoutCount();
            if (position >= 0){
                UserMessage message = mData.get(position);
                if (message.is_read == 1) {
                    holder.setGone(R.id.tv_read, false);
                } else {
                    holder.setGone(R.id.tv_read, true);
                }
            }
        }
    }
}

/*
 * Shows the items of a chatbot web answer. Each entry is either a plain tag line or a card with a
 * rounded cover, a title and a tap that opens WebShopActivity at the entry's click URL. Bottom
 * dividers separate the cards, and the last row has none.
 */
package com.brameno.mdyjh.ui.adapter.chatbot;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.chatbot.ChatbotRes;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class ChatbotResAdapter extends BaseQuickAdapter<ChatbotRes, BaseViewHolder> {

    public ChatbotResAdapter(Context context, List<ChatbotRes> data) {
        super(R.layout.layout_adapter_chatbot_res, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ChatbotRes item) {
        // When answer_content has text, only the tag is shown and the card stays hidden. Otherwise
        // the card is filled from answer_web, which must then be non-null.
        if (!TextUtils.isEmpty(item.answer_content)) {
            helper.setGone(R.id.tv_tag, true);
            helper.setGone(R.id.cl_res, false);
            helper.setText(R.id.tv_tag, item.answer_content);
        } else {
            helper.setGone(R.id.tv_tag, false);
            helper.setGone(R.id.cl_res, true);
            helper.setText(R.id.tv_title, item.answer_web.title);

            RequestOptions options = BitmapUtils.getRoundOption(3);
            Glide.with(mContext).load(item.answer_web.cover_img_url).apply(options).into((ImageView) helper.getView(R.id.iv_image));
            helper.getView(R.id.cl_res).setOnClickListener(view -> {
                // The item is looked up by its position at tap time, so the opened URL matches the
                // row's current entry.
                int position = helper.getLayoutPosition();
                mContext.startActivity(WebShopActivity.newIntent(mContext, mData.get(position).answer_web.click_url));
            });

            // The last item hides its bottom divider
            if (helper.getLayoutPosition() == (mData.size() - 1)) {
                helper.setGone(R.id.bottom, false);
            } else {
                helper.setGone(R.id.bottom, true);
            }
        }
    }
}

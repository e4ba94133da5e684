/*
 * Binds each top menu entry to a horizontal item with title, description and cover image.
 * ChatbotAdapter handles the clicks and forwards the entry's type, resource and id.
 */
package com.brameno.mdyjh.ui.adapter.chatbot;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.chatbot.ChatbotMenu;

import java.util.List;

public class ChatbotTopMenuAdapter extends BaseQuickAdapter<ChatbotMenu, BaseViewHolder> {

    public ChatbotTopMenuAdapter(Context context, List<ChatbotMenu> data) {
        super(R.layout.layout_adapter_chatbot_top_menu, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ChatbotMenu item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.menu_desc);
        // No RequestOptions are applied here, so the cover is loaded with Glide's defaults,
        // without the rounding used by other adapters.
        Glide.with(mContext).load(item.cover_img_url).into((ImageView) helper.getView(R.id.iv_image));
    }
}

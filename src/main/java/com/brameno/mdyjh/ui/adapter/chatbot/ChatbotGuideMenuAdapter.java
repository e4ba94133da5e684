/*
 * Binds each guide menu entry as a row showing only its title. ChatbotAdapter nests this list in
 * guide messages and reports row clicks through its own item click listener.
 */
package com.brameno.mdyjh.ui.adapter.chatbot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.chatbot.ChatbotMenu;

import java.util.List;

public class ChatbotGuideMenuAdapter extends BaseQuickAdapter<ChatbotMenu, BaseViewHolder> {

    public ChatbotGuideMenuAdapter(Context context, List<ChatbotMenu> data) {
        super(R.layout.layout_adapter_chatbot_guide_menu, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ChatbotMenu item) {
        helper.setText(R.id.tv_title, item.title);
    }
}

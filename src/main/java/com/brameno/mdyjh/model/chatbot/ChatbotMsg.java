package com.brameno.mdyjh.model.chatbot;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 助手会话中的一条消息。type：1 文本回答 2 资源回答 3 用户文字 4 用户语音 5 顶部菜单 6 引导菜单；
 * status：1 发送中 0 已发送 -1 失败
 */
public class ChatbotMsg implements MultiItemEntity {
    public int type;
    public int status;
    public String chat_id;
    public String answer_content;
    public List<ChatbotRes> answer_web;
    public String voice_url;
    public int voice_duration;          // 秒
    public int menu_id;
    public List<ChatbotMenu> menuList;

    @Override
    public int getItemType() {
        return type;
    }
}

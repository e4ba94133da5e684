/*
 * Plain holder for one resource-answer item; Web holds a card's title, cover and link.
 */
package com.brameno.mdyjh.model.chatbot;

/**
 * 资源回答中的一项：有 answer_content 时为文字标签，否则为 answer_web 资源卡片
 */
public class ChatbotRes {
    public String answer_content;
    public Web answer_web;

    public static class Web {
        public String title;
        public String cover_img_url;
        public String click_url;
    }
}

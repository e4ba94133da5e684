/*
 * Plain holder for one assistant menu entry; it has no logic.
 */
package com.brameno.mdyjh.model.chatbot;

/**
 * 助手菜单项：click_type 为跳转类型，resources_info 为跳转地址或参数，menu_id 为菜单所属模块
 */
public class ChatbotMenu {
    public int menu_id;
    public String title;
    public String menu_desc;
    public String cover_img_url;
    public int click_type;
    public String resources_info;
}

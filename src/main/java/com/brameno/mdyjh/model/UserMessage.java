/*
 * A user inbox message with a read flag, push type, text, date and cover.
 */
package com.brameno.mdyjh.model;

/**
 * 我的消息
 */
public class UserMessage {

    public int is_read;
    public int push_type;
    public int id;
    public String title;
    public String content;
    public String created_at;
    public String cover_img_url;
}

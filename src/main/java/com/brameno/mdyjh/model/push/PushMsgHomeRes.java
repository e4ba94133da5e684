package com.brameno.mdyjh.model.push;

// app 推送消息 - 发现资源信息
public class PushMsgHomeRes {
    // 发现id
    public int      feed_id;
    // 直播地址
    public String   video_url;
}

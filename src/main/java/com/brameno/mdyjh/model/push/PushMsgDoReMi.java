package com.brameno.mdyjh.model.push;

// app 推送消息 - 专题信息
public class PushMsgDoReMi {
    // 音频id
    public String   audio_id;
}

package com.brameno.mdyjh.model.push;

// app 推送消息 - 专题信息
public class PushMsgDoReMiList {
    // 专辑id
    public String   special_id;
}

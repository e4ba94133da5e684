package com.brameno.mdyjh.model.push;

// app 推送消息 - 专辑信息
public class PushMsgExpertList {
    // 专家id
    public int      expert_id;
}

package com.brameno.mdyjh.model.push;

// app 推送消息 - 培训信息
public class PushMsgTrain {
    // 培训id
    public int      training_id;
}

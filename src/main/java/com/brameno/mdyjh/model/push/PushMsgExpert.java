package com.brameno.mdyjh.model.push;

// app 推送消息 - 专家信息
public class PushMsgExpert {
    // 专家id
    public int      expert_id;
    // 课程id
    public int      course_id;
}

package com.brameno.mdyjh.model.vip;

/**
 * 权益卡积分记录
 */
public class VipCardHistory {
    public String tid;              // 订单号
    public int type;                // 1 增加 其他 扣减
    public int score;
    public String content;
    public long created_at;         // 秒
}

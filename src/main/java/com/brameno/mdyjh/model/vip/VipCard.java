package com.brameno.mdyjh.model.vip;

/**
 * 权益卡
 */
public class VipCard {
    public String id;
    public String card_no;
    public int card_score;          // 积分
    public String kindergarten_name;
    public String realname;         // 持卡人
    public int type;                // 1 正常 其他 已冻结
    public long created_at;         // 秒
}

package com.brameno.mdyjh.model;

/**
 * 个人签到
 */
public class UserSign {

    public int type;        // 1 今日没有签到 2 已经签到
    /**
     * score is the number of points awarded on sign-in.
     */
    public int score;       // 赠送的积分
}

package com.brameno.mdyjh.model;

/**
 * 校园之星点赞
 * 机构活动点赞
 * 德育评分享
 * 动态点赞
 * 成长证书点赞
 */

public class CommentCount {
    public int comment_count;
}

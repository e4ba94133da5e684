/*
 * Short-video item with playback and cover URLs, a linked product and like state. The constructor
 * sets only video_url, so the other fields start at null or 0.
 */
package com.brameno.mdyjh.model;

import android.view.View;

/**
 * 视频模型
 */
public class TikTokData {

    public String id;                   // 视频id
    public String title;                // 标题
    public String video_desc;           // 视频描述
    public String cover_img_url;        // 视频封面url
    public String video_url;            // 视频url
    public String seq_no;               // 序列号，post不需要传
    public String product_title;        // 商品标题
    public String product_price;        // 商品价格
    public String product_click_url;    // 商品跳转地址
    public String product_image_url;    // 商品图片地址
    public int is_like;                 // 是否喜欢
    public int like_count;              // 喜欢数量
    public int type;                    // 0编辑模式，1点赞页面进入，2预览视频列表

    /**
     * Marked transient so serializers that honour the modifier skip this live View reference.
     */
    public transient View cl_product;   // 购物车视图

    public TikTokData(String _video_url) {
        this.video_url = _video_url;
    }
}

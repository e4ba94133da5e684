/*
 * Holds one live item: stream URLs in three forms, a video URL, a product link, state and flag
 * fields, an optional LiveVideoAd, and counters.
 */
package com.brameno.mdyjh.model.live;

public class LiveInfo {
    /**
     * State codes run from 3 to 7; no constant covers 0 to 2, and a new instance has type 0 until
     * it is set.
     */
    public static final int TYPE_REPLAY_PREPARE = 7;    // 回放准备
    public static final int TYPE_LIVE_OVER = 6;         // 直播结束
    public static final int TYPE_LIVE_PREPARE = 5;      // 直播预告
    public static final int TYPE_REPLAY = 4;            // 回放
    public static final int TYPE_LIVE = 3;              // 直播

    public String id;
    public String title;
    public String cover_img_url;
    public String description;                  // 描述
    public String rtmp_pull_url;
    public String http_pull_url;
    public String hls_pull_url;
    public String video_url;
    public String product_click_url;
    public int type;                            // 状态, 取值见 TYPE_* 常量
    public long live_date;                      // 直播时间
    public int feed_type;                       // 类型
    public int video_duration_second;
    public int is_buy;                          // 是否有权播放 0=否;1=是
    /**
     * Starts null; even when set, LiveVideoAd.isEmpty treats an empty video_url as no ad.
     */
    public LiveVideoAd adv_info;
    public int is_like;
    public String netease_cid;
    public int live_duration;
    public int comment_count;
    public String author ;                      // 主配作者
    public int follow_num;                      // 关注数
}

/*
 * Holds playback data for one training session: RTMP, HLS and FLV pull URLs, a linked video and
 * cover, a comment count, and the linked feed id with its feed_type.
 */
package com.brameno.mdyjh.model;

public class MyTrainDetails {
    /**
     * rtmp拉流地址
     */
    public String rtmp_pull_url;
    /**
     * m3u8拉流地址
     */
    public String hls_pull_url;
    /**
     * flv拉流地址
     */
    public String http_pull_url;
    /**
     * 关联视频地址
     */
    public String video_url;
    /**
     * 关联的封面地址
     */
    public String bg_cover_url;
    /**
     * 评论数
     */
    public int comment_count;
    /**
     * 关联id
     */
    public String feed_id;
    /**
     * 关联类型  1专家专栏(courseware)文件-ID 2 公开课(growth_content)文件-ID
     */
    public int feed_type;
}

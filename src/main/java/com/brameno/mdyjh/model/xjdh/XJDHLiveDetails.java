/*
 * Holds one live session's full details, including a browse count, stream addresses in RTMP, HLS
 * and HTTP forms, back video fields and a share link.
 */
package com.brameno.mdyjh.model.xjdh;

public class XJDHLiveDetails {
    public String id;
    public String title;
    public String author;
    public String live_address;
    public String live_date;
    public int type;
    public int live_type;       //直播类型
    public int browse_count;
    public String rtmp_pull_url;
    public String hls_pull_url;
    public String http_pull_url;
    public String hall_cover_img;
    public String back_video_cover_url;
    public String back_video_url;
    public String share_url;
}

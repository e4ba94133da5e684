/*
 * Describes a past live video with its cover, link, creation time as a string, browse count and
 * selection flag.
 */
package com.brameno.mdyjh.model.xjdh;

//往届直播视频
public class XJDHVideo {
   public String title;     //直播名称
   public String cover_image_url;     //封面
   public String video_url;
   public String video_id;
   public String created_at;
   public int browse_count;
   public boolean is_selected;
}

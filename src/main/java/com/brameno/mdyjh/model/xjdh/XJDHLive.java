/*
 * Summarises one live session for a list: title, author, cover image, place, date and type codes.
 */
package com.brameno.mdyjh.model.xjdh;

public class XJDHLive {
    public String id;
    public String title;
    public String author;
    public String hall_cover_img;   //大厅封面图
    public String live_address;     //直播地点
    public String live_date;        //直播日期
    public int type;
    public int live_type;       //直播类型
}

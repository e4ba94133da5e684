package com.brameno.mdyjh.model.album;

/**
 * type records whether any photos exist, separately from picture_count.
 */
public class ClassAlbumChild {
    public int type;// 小孩是否有照片 0 无照片  1有照片
    public String name;// 孩子名称
    public String child_id;// 孩子id
    public int picture_count;// 图片数量
    public String portrait_url;// 孩子头像
}

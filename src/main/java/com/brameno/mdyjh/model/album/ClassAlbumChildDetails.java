/*
 * Holds one child's album summary: the picture count, id, name and portrait URL, plus a list of
 * ClassPhotoInfo groups.
 */
package com.brameno.mdyjh.model.album;

import java.util.List;

public class ClassAlbumChildDetails {
    public int picture_count;// 图片总数量
    public String child_id;// 孩子id
    public String name;// 孩子名字
    public List<ClassPhotoInfo> date_list;
    public String portrait_url;// 头像
}

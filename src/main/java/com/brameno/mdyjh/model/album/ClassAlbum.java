package com.brameno.mdyjh.model.album;

/**
 * type and show_type are separate codes, and only the values of show_type are listed.
 */
public class ClassAlbum {
	public String id;
	public String category_name;// 相册名称
	public String cover_img_url;// 封面图片
	public int picture_count;// 图片数量
	public int type;		// 相册类型
	public int show_type;	//show_type 0 正常情况 1 普通相册 2 家长相册 3数字园园长相册 4 通知相册
}

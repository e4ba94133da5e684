package com.brameno.mdyjh.model.album;

import java.util.List;

/**
 * picture_count is stored, not taken from the size of picture_list.
 */
public class ClassPhotoSearch {
	public int picture_count;//	int 图片数量
	public List<ClassAlbum> category_list;//	array 班级相册列表
	public List<ClassPhoto> picture_list;//	array 图片列表
}

/*
 * Three callbacks, each receiving a list: photos for a year view, photos for a month view, and
 * albums by category.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;

import java.util.List;

public interface IClassAlbumView {
    void onGetClassAlbumYearResp(List<ClassPhotoInfo> photoInfoList);
    void onGetClassAlbumMonthResp(List<ClassPhotoInfo> photoInfoList);
    void onGetClassAlbumCategoryResp(List<ClassAlbum> albumList);
}

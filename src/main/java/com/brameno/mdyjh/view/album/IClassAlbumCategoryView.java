/*
 * Callbacks receiving a photo list, a deletion result, a new album name, or an error.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ClassPhotoInfo;

import java.util.List;

public interface IClassAlbumCategoryView {
    void onGetClassAlbumPhotoResp(List<ClassPhotoInfo> photoInfoList);
    void onDeleteClassAlbumResp();
    void onUpdateAlbumNameResp(String albumName);
    void onError();
}

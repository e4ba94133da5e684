/*
 * Three callbacks: a photo list result, an album creation result, and an error.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ClassPhotoInfo;

import java.util.List;

public interface IClassAlbumCreateView {
    void onGetClassAlbumPhotoResp(List<ClassPhotoInfo> photoInfoList);
    void onCreateAlbumResp();
    void onError();
}

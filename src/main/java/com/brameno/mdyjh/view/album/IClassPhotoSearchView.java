/*
 * Two callbacks: a search result paired with the keyword that produced it, and an additional
 * ClassPhoto list for loading more.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;

import java.util.List;

public interface IClassPhotoSearchView {
    void onGetClassPhotoSearchResp(String keyword, ClassPhotoSearch photoSearch);
    void onGetPhotoSearchMoreResp(List<ClassPhoto> photoList);
}

/*
 * Five callbacks an implementer supplies: a child list paired with an album name, a merge result,
 * an added child with its query string, a new name, and an error.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.album.ClassAlbumChild;

import java.util.List;

public interface IClassAlbumChildMergeView {
    void onGetClassAlbumChildMergeListResp(String albumName, List<ClassAlbumChild> resultList);
    void onClassAlbumMergeChildResp();
    void onAddClassAlbumChildResp(String query, ChildNew childNew);
    void onRenameClassAlbumChildResp(String albumName);
    void onError();
}

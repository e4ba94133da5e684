/*
 * Six callbacks for a child list, one child's details, deletion, addition, renaming and errors;
 * only the list, details and rename callbacks carry data.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.model.album.ClassAlbumChildDetails;

import java.util.List;

public interface IClassAlbumChildView {
    void onGetClassAlbumChildListResp(List<ClassAlbumChild> resultList);
    void onGetClassAlbumChildDetailsResp(ClassAlbumChildDetails childDetails);
    void onDeleteClassAlbumChildResp();
    void onAddClassAlbumChildResp();
    void onRenameClassAlbumChildResp(String albumName);
    void onError();
}

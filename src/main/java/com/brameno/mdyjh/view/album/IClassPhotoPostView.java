/*
 * Callbacks for a GrowImage list from an upload task, an upload result, and an error.
 */
package com.brameno.mdyjh.view.album;

import com.brameno.mdyjh.model.grow.GrowImage;

import java.util.List;

public interface IClassPhotoPostView {
    void onUploadResTaskResp(List<GrowImage> resultList);
    void onUploadResResp();
    void onError();
}

/*
 * Two callbacks: a success result carrying an int position, and a bare error.
 */
package com.brameno.mdyjh.view.album;

public interface IAlbumPreviewView {
    void onDeleteClassPhotoResp(int position);
    void onError();
}

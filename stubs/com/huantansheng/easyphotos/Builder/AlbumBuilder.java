// Stand-in for EasyPhotos 3.x: AlbumBuilder, the album's settings, and start() that opens it.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {

    private final Activity activity;
    private final Fragment fragment;
    private final boolean showCamera;
    private int count = 1;
    private boolean video;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity, Fragment fragment, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.fragment = fragment;
        this.showCamera = showCamera;
        EasyPhotosActivity.imageEngine = imageEngine;
    }

    /** The most items that can be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Whether videos are offered beside the images. */
    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    /** The FileProvider that gives the camera a file to write a new photo to. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public void start(int requestCode) {
        Activity host = activity != null ? activity : fragment.requireActivity();
        Intent intent = EasyPhotosActivity.newIntent(host, count, video, showCamera, fileProviderAuthority);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

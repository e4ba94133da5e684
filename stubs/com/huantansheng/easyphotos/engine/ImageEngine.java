// Stand-in for EasyPhotos 3.x: the image loader the album shows its thumbnails with (the app gives one).
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the image, or a frame of the video, at uri into imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}

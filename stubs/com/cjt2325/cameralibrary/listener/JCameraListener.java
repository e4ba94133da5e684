// Stand-in for CameraLibrary 1.1.x: what JCameraView took.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    /** url: the video file; firstFrame: its first picture. */
    void recordSuccess(String url, Bitmap firstFrame);
}

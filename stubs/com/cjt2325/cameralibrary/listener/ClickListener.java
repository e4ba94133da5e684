// Stand-in for CameraLibrary 1.1.x: a tap on one of JCameraView's buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}

// Stand-in for ZXingLite 1.x: the camera that CaptureHelper has open.
package com.king.zxing.camera.open;

import android.hardware.Camera;

public final class OpenCamera {

    private final Camera camera;
    private final Camera.CameraInfo info;

    public OpenCamera(Camera camera, Camera.CameraInfo info) {
        this.camera = camera;
        this.info = info;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.CameraInfo getInfo() {
        return info;
    }
}

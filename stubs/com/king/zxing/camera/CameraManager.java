// Stand-in for ZXingLite 1.x: opens the back camera, shows its preview and drives the torch and the zoom.
package com.king.zxing.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.king.zxing.camera.open.OpenCamera;

import java.io.IOException;
import java.util.List;

public class CameraManager {

    private final Activity activity;
    private OpenCamera openCamera;
    private Camera.Size previewSize;
    private boolean previewing;

    public CameraManager(Activity activity) {
        this.activity = activity;
    }

    /** The open camera, or null while none is open. */
    public OpenCamera getOpenCamera() {
        return openCamera;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** Opens the first back-facing camera and shows its preview; false when no camera can be opened. */
    public boolean open(SurfaceHolder holder, int surfaceWidth, int surfaceHeight) {
        if (openCamera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        int index = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                index = i;
                break;
            }
        }
        if (count == 0) {
            return false;
        }
        Camera camera = null;
        try {
            camera = Camera.open(index);
            Camera.getCameraInfo(index, info);
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            return false;
        }
        if (camera == null) {
            return false;
        }
        openCamera = new OpenCamera(camera);
        int rotation = displayRotation();
        int orientation = (info.orientation - rotation + 360) % 360;
        camera.setDisplayOrientation(orientation);
        Camera.Parameters parameters = camera.getParameters();
        boolean portrait = orientation % 180 != 0;
        previewSize = bestPreviewSize(parameters.getSupportedPreviewSizes(),
                portrait ? surfaceHeight : surfaceWidth, portrait ? surfaceWidth : surfaceHeight);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // some cameras refuse one of the settings: they keep their own
        }
        previewSize = camera.getParameters().getPreviewSize();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            close();
            return false;
        }
        camera.startPreview();
        previewing = true;
        return true;
    }

    private int displayRotation() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The supported size nearest the view's shape, preferring larger ones. */
    private static Camera.Size bestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double wanted = (double) width / height;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double score = Math.abs((double) size.width / size.height - wanted) * 1000
                    - Math.min(size.width * size.height, width * height) / 1e6;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    /** Asks for the next preview frame. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (openCamera != null && previewing) {
            openCamera.getCamera().setOneShotPreviewCallback(callback);
        }
    }

    public void setTorch(boolean on) {
        if (openCamera == null) {
            return;
        }
        Camera camera = openCamera.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean isTorchOn() {
        if (openCamera == null) {
            return false;
        }
        return Camera.Parameters.FLASH_MODE_TORCH.equals(openCamera.getCamera().getParameters().getFlashMode());
    }

    /** Zooms one step in (positive) or out (negative). */
    public void zoom(int steps) {
        if (openCamera == null) {
            return;
        }
        Camera camera = openCamera.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + steps));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    public void close() {
        if (openCamera != null) {
            Camera camera = openCamera.getCamera();
            camera.setOneShotPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
        }
        previewing = false;
        openCamera = null;
    }
}

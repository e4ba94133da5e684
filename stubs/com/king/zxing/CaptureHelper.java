// Stand-in for ZXingLite 1.x: CaptureHelper, reads QR and bar codes from the camera preview with zxing core.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;
import com.king.zxing.camera.FrontLightMode;

import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback, SensorEventListener {

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View torchView;
    private final CameraManager cameraManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    private OnCaptureCallback callback;
    private boolean playBeep;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private FrontLightMode frontLightMode = FrontLightMode.AUTO;
    private float tooDarkLux = 45f;
    private float brightEnoughLux = 100f;
    private boolean continuousScan;
    private boolean supportLuminanceInvert;

    private boolean hasSurface;
    private boolean resumed;
    private boolean scanning;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private ToneGenerator toneGenerator;
    private float lastPinchDistance;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.torchView = ivTorch;
        this.cameraManager = new CameraManager(activity);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        if (torchView != null) {
            torchView.setOnClickListener(v -> {
                boolean on = !cameraManager.isTorchOn();
                cameraManager.setTorch(on);
                torchView.setSelected(on);
            });
        }
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** Also reads bar codes that stand upright in the frame. */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        this.frontLightMode = mode;
        return this;
    }

    /** At or below this light level (lux) the torch button shows in AUTO mode. */
    public CaptureHelper tooDarkLux(float lux) {
        this.tooDarkLux = lux;
        return this;
    }

    /** At or above this light level (lux) the torch button hides in AUTO mode (unless the torch is on). */
    public CaptureHelper brightEnoughLux(float lux) {
        this.brightEnoughLux = lux;
        return this;
    }

    /** false: scanning stops after the first result until the next onResume. */
    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    /** Also reads light codes on a dark ground. */
    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    // ---- lifecycle ----

    public void onCreate() {
        surfaceView.getHolder().addCallback(this);
    }

    public void onResume() {
        resumed = true;
        if (playBeep && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
        if (hasSurface) {
            startCamera(surfaceView.getHolder());
        }
        if (frontLightMode == FrontLightMode.AUTO) {
            SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor light = sensors != null ? sensors.getDefaultSensor(Sensor.TYPE_LIGHT) : null;
            if (light != null) {
                sensors.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void onPause() {
        resumed = false;
        scanning = false;
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        cameraManager.close();
        stopDecodeThread();
    }

    public void onDestroy() {
        onPause();
        surfaceView.getHolder().removeCallback(this);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /** Two fingers pinching apart or together zoom the camera in or out. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            lastPinchDistance = 0;
            return false;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastPinchDistance > 0) {
            if (distance > lastPinchDistance + 6) {
                cameraManager.zoom(1);
            } else if (distance < lastPinchDistance - 6) {
                cameraManager.zoom(-1);
            }
        }
        lastPinchDistance = distance;
        return true;
    }

    // ---- camera ----

    private void startCamera(SurfaceHolder holder) {
        if (!cameraManager.open(holder, surfaceView.getWidth(), surfaceView.getHeight())) {
            return;
        }
        if (frontLightMode == FrontLightMode.ON) {
            cameraManager.setTorch(true);
        }
        startDecodeThread();
        scanning = true;
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                startCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    // ---- decoding ----

    private void startDecodeThread() {
        if (decodeThread == null) {
            decodeThread = new HandlerThread("CaptureHelper");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
    }

    private void stopDecodeThread() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = cameraManager.getPreviewSize();
        Handler handler = decodeHandler;
        if (!scanning || size == null || handler == null) {
            return;
        }
        int width = size.width;
        int height = size.height;
        handler.post(() -> {
            String text = decode(data, width, height);
            mainHandler.post(() -> onDecoded(text));
        });
    }

    /** The text of a code in the NV21 frame, or null. */
    private String decode(byte[] data, int width, int height) {
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (text == null && supportVerticalCode) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return text;
    }

    private String decode(LuminanceSource source) {
        String text = decodeOnce(source);
        if (text == null && supportLuminanceInvert) {
            text = decodeOnce(source.invert());
        }
        return text;
    }

    private String decodeOnce(LuminanceSource source) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        if (!scanning) {
            return;
        }
        if (text == null) {
            cameraManager.requestPreviewFrame(this);
            return;
        }
        if (!continuousScan) {
            scanning = false;
        }
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        if (callback != null) {
            callback.onResultCallback(text);
        }
        if (scanning) {
            cameraManager.requestPreviewFrame(this);
        }
    }

    // ---- light sensor (AUTO torch) ----

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        if (lux <= tooDarkLux) {
            if (torchView != null) {
                torchView.setVisibility(View.VISIBLE);
            }
        } else if (lux >= brightEnoughLux && !cameraManager.isTorchOn()) {
            if (torchView != null) {
                torchView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

// Stand-in for CameraLibrary 1.1.x: JCameraView, a full-screen camera that takes a picture (257) or a video (258).
package com.cjt2325.cameralibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final int BUTTON_STATE_ONLY_RECORDER = 258;

    private final SurfaceView surfaceView;
    private final TextView tipView;
    private final View shutter;

    private String saveVideoPath;
    private int mediaQuality = 1600000;
    private int features = 257;
    private ClickListener leftClickListener;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;

    private boolean hasSurface;
    private boolean resumed;
    private Camera camera;
    private int cameraId;
    private int displayOrientation;
    private MediaRecorder recorder;
    private File videoFile;
    private boolean busy;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (140 * density);
        addView(tipView, tipLp);

        shutter = new View(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.WHITE);
        ring.setStroke((int) (6 * density), 0xFFCCCCCC);
        shutter.setBackground(ring);
        int size = (int) (72 * density);
        LayoutParams shutterLp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterLp.bottomMargin = (int) (48 * density);
        addView(shutter, shutterLp);
        shutter.setOnClickListener(v -> onShutter());

        TextView back = new TextView(context);
        back.setText(R.string.stub_camera_back);
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        int padding = (int) (16 * density);
        back.setPadding(padding, padding, padding, padding);
        LayoutParams backLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        backLp.bottomMargin = (int) (56 * density);
        backLp.leftMargin = (int) (32 * density);
        addView(back, backLp);
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
    }

    // ---- settings ----

    /** The folder new videos are written to. */
    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** The hint over the shutter button; "" for none. */
    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** Video bit rate, bits per second. */
    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    /** 257: the shutter takes pictures; 258: it starts and stops videos. */
    public void setFeatures(int state) {
        features = state;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    // ---- lifecycle ----

    public void onResume() {
        resumed = true;
        if (hasSurface) {
            openCamera();
        }
    }

    public void onPause() {
        resumed = false;
        if (recorder != null) {
            stopRecorder();
            if (videoFile != null) {
                videoFile.delete();
            }
        }
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        releaseCamera();
    }

    // ---- camera ----

    private void openCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only a back-facing camera is used here, or camera 0 when none is found; the library's
        // view also has buttons to switch to the front camera and to set the flash, which this
        // stub lacks.
        cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, info);
            displayOrientation = (info.orientation - displayRotation() + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private int displayRotation() {
        Activity activity = activity();
        int rotation = activity != null ? activity.getWindowManager().getDefaultDisplay().getRotation()
                : Surface.ROTATION_0;
        return rotation * 90;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        busy = false;
    }

    private void onShutter() {
        if (camera == null) {
            return;
        }
        // Only 258 records here, and any other value, 259 included, takes pictures; in the library
        // 259 lets one shutter do both, a tap for a picture and a long press for a video.
        if (features == BUTTON_STATE_ONLY_RECORDER) {
            if (recorder == null) {
                // Here one tap starts recording and the next tap stops it, whereas the library
                // records while the shutter is held down and stops on release.
                startRecorder();
            } else {
                finishRecording();
            }
        } else if (!busy) {
            busy = true;
            camera.takePicture(null, null, (data, cam) -> {
                busy = false;
                Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (picture != null && displayOrientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(displayOrientation);
                    picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                }
                if (cameraListener != null && picture != null) {
                    // The picture goes to the listener at once; the library first shows it with
                    // cancel and confirm buttons and calls captureSuccess only on confirm.
                    cameraListener.captureSuccess(picture);
                }
            });
        }
    }

    // ---- recording ----

    private void startRecorder() {
        File folder = new File(saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getPath());
        folder.mkdirs();
        videoFile = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
                camera.lock();
                if (errorListener != null) {
                    errorListener.AudioPermissionError();
                }
                return;
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            profile.videoBitRate = mediaQuality;
            recorder.setProfile(profile);
            recorder.setOrientationHint(displayOrientation);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            shutter.setAlpha(0.6f);
        } catch (IOException | RuntimeException e) {
            stopRecorder();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any frame was written: the file is unusable
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // the camera is already locked
            }
        }
        shutter.setAlpha(1f);
    }

    private void finishRecording() {
        stopRecorder();
        if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException ignored) {
            // no frame could be read: the video goes without one
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
        if (cameraListener != null) {
            // The video is reported as soon as it stops; the library first plays it back with
            // cancel and confirm buttons and calls recordSuccess only on confirm.
            cameraListener.recordSuccess(videoFile.getAbsolutePath(), firstFrame);
        }
    }
}

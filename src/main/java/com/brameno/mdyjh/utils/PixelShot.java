package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a view's bitmap as a PNG, rotated when asked (labels go to the printer turned by 90°).
 * The file is written off the main thread; the listener is called back on the main thread.
 */
public class PixelShot {

    public interface PixelShotListener {
        void onPixelShotSuccess(String[] imageFilePaths);

        void onPixelShotFailed();
    }

    private final Activity activity;
    private final Bitmap bitmap;
    private String path;
    private int rotate = 0;
    private PixelShotListener listener;

    private PixelShot(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public static PixelShot of(Activity activity, Bitmap bitmap) {
        return new PixelShot(activity, bitmap);
    }

    /**
     * The folder the image is written to.
     */
    public PixelShot setPath(String path) {
        this.path = path;
        return this;
    }

    public PixelShot setRotate(int degrees) {
        this.rotate = degrees;
        return this;
    }

    public PixelShot setResultListener(PixelShotListener listener) {
        this.listener = listener;
        return this;
    }

    public void save() {
        new Thread(() -> {
            String file = write();
            activity.runOnUiThread(() -> {
                if (listener == null) {
                    return;
                }
                if (file != null) {
                    listener.onPixelShotSuccess(new String[]{file});
                } else {
                    listener.onPixelShotFailed();
                }
            });
        }).start();
    }

    private String write() {
        if (bitmap == null || path == null) {
            return null;
        }
        Bitmap image = bitmap;
        if (rotate % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "print_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}

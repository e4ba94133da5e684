/*
 * Shows a camera preview on a SurfaceView and returns an image file path to the caller, taken
 * either from a new photo or from a gallery pick. The camera is opened when the surface becomes
 * available, either through surfaceCreated or directly from onResume, and released in onPause. A
 * photo is rotated, saved as a JPEG under external storage, and returned. A gallery pick is
 * resolved to a file path. Both routes end in onFinish, which sets RESULT_OK with "type" and
 * "file_path" extras and closes the screen.
 */
package com.brameno.mdyjh.ui.activity.identify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

// 拍照识别
public class ImageIdentifyActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Matched in onActivityResult to recognise the return from the gallery pick.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 2201;

    /**
     * Nothing in this class changes it, so every result carries type 1.
     */
    private int mType = 1;
    private Camera camera;
    private SurfaceView surfaceView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ImageIdentifyActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_image_identify);
        TAG = "图片识别";
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        // Without both permissions the screen closes at once; it never asks for them itself.
        if(!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            finish();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_album).setOnClickListener(this);
        get(R.id.tv_photo).setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.set("jpeg-quality", 85);
        camera.setParameters(parameters);
        // Rotates only the preview; the saved image is rotated separately in takePhoto.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface is already valid, for example after a pause in which the surface
        // survived, surfaceCreated will not fire again. The camera, released and nulled in
        // onPause, is therefore reopened here directly.
        surfaceView = findViewById(R.id.scanner_view);
        surfaceView.getHolder().addCallback(this);
        if (camera == null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(camera != null){
            // Released on pause so that the device camera is freed, and nulled so that onResume
            // knows to open it again.
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_album) {
            onChoosePhoto();
        } else if (id == R.id.tv_photo) {
            takePhoto();
        }
        UserUtils.disableView(v);
    }

    private void onChoosePhoto() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        // 取得相片后返回本画面
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
    }

    //拍照
    public void takePhoto() {
        // The third callback receives the JPEG data, which is decoded into a Bitmap before saving.
        camera.takePicture(null, null, (bytes, camera) -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.length);
            Matrix matrix = new Matrix();
            // A 90-degree rotation matches the preview orientation and swaps the dimensions, so a
            // 4000x3000 frame is saved as 3000x4000.
            matrix.setRotate(90);
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),
                    bitmap.getHeight(),matrix,true);
            try {
                // Saved into a fixed folder on external storage, which is created if it is
                // missing.
                File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "yjh/camera");
                if(!f.exists()) {
                    f.mkdirs();
                }
                String path = f.getPath() + File.separator + SystemUtils.getTimestamp() + ".jpg";
                FileOutputStream fos = new FileOutputStream(path);
                try {
                // The image is written at quality 40, lower than the camera's 85, and the stream
                // is closed in finally even if compress throws.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                } finally {
                    fos.close();
                }
                // The preview is stopped only after the file has been written; if writing throws,
                // the preview keeps running and no result is set.
                camera.stopPreview();
                onFinish(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SCAN_GALLERY) {
            if (data == null) {
                return;
            }
            String imagePath = "";
            // A file: URI already holds the path; any other URI is looked up through the
            // MediaStore DATA column.
            if ("file".equals(data.getData().getScheme())) {
                imagePath = data.getData().getPath();
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor != null) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 for a missing column, and moveToFirst fails on an
                    // empty cursor; either way the path stays empty.
                    if (idx >= 0 && cursor.moveToFirst()) {
                        imagePath = cursor.getString(idx);
                    }
                    cursor.close();
                }
            }
            // With no path, no result is set and the screen stays open.
            if (!TextUtils.isEmpty(imagePath)) {
                onFinish(imagePath);
            }
        }
    }

    private void onFinish(String file_path) {
        Intent intent = new Intent();
        intent.putExtra("type", mType);
        intent.putExtra("file_path", file_path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

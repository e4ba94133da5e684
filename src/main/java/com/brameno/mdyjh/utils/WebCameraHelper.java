/*
 * Answers a web page's file request with camera, video or gallery input. Callers store the pending
 * callback in mUploadMessage (one Uri) or mUploadCallbackAboveL (a Uri array), then call
 * showOptions or showCameraCapture. After PermissionHelper grants the needed permissions, an
 * intent is started for result with request code TYPE_CAMERA or TYPE_GALLERY. The host forwards
 * the result to onActivityResult, which delivers the captured fileUri or the picked Uri to the set
 * callback and clears it. Cancelling the chooser or denying permissions answers the callbacks with
 * null.
 */
package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebCameraHelper {

    /**
     * Each callback is answered once and then nulled, so a later result or cancel cannot answer it
     * twice.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Target of the latest capture, set before the camera launches. On RESULT_OK onActivityResult
     * reports this Uri, because capture intents write to EXTRA_OUTPUT rather than returning it in
     * data.
     */
    public Uri fileUri;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; video
     * capture also uses TYPE_CAMERA.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;

    /**
     * INSTANCE is created once, when the JVM first loads SingletonHolder, so all callers share the
     * callbacks and fileUri.
     */
    public static WebCameraHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void showOptions(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        // Back or an outside tap cancels through ReOnCancelListener, which answers the pending
        // callbacks with null.
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("选择");


        // Index 0 is the camera and 1 the gallery; both request camera and storage permissions
        // together.
        builder.setItems(new CharSequence[]{"相机", "相册"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        List<PermissionHelper.PermissionType> rows = new ArrayList<>();
                        rows.add(PermissionHelper.PermissionType.CAMERA);
                        rows.add(PermissionHelper.PermissionType.STORAGE);
                        PermissionHelper.requestPermissions(act, 9,
                                rows, "选择图片", new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        if (which == 0) {
                                            toCamera(act);
                                        } else {
                                            // ACTION_PICK on external images returns the chosen
                                            // Uri in data, which is handled under TYPE_GALLERY.
                                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            act.startActivityForResult(intent, TYPE_GALLERY);
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        Toast.makeText(act, "需要相机和存储权限才能继续操作", Toast.LENGTH_SHORT).show();
                                        // Reuses the cancel listener with a null dialog, which it
                                        // ignores, so the page's request ends with null.
                                        new ReOnCancelListener().onCancel(null);
                                    }
                                });
                    }
                });
        builder.show();
    }

    /**
     * Video recording also needs audio; on grant it launches toCameraCapture.
     */
    public void showCameraCapture(final Activity act) {
        List<PermissionHelper.PermissionType> rows = new ArrayList<>();
        rows.add(PermissionHelper.PermissionType.CAMERA);
        rows.add(PermissionHelper.PermissionType.STORAGE);
        rows.add(PermissionHelper.PermissionType.AUDIO);
        PermissionHelper.requestPermissions(act, 9,
                rows, "录制视频", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        toCameraCapture(act);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(act, "需要相机、存储和麦克风权限才能继续操作", Toast.LENGTH_SHORT).show();
                        new ReOnCancelListener().onCancel(null);
                    }
                });
    }

    public void toCameraCapture(Activity act) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        File path = new File(Environment.getExternalStorageDirectory(), "/mdyjh/images");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, SystemUtils.getTimestamp() + ".mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(act, "com.brameno.mdyjh.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        act.startActivityForResult(intent, TYPE_CAMERA);
    }

    /**
     * Same flow as toCameraCapture, but for a still image saved as a timestamp-named .jpg.
     */
    public void toCamera(Activity act) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File path = new File(Environment.getExternalStorageDirectory(), "/mdyjh/images");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, SystemUtils.getTimestamp() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(act, "com.brameno.mdyjh.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        act.startActivityForResult(intent, TYPE_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TYPE_CAMERA) {
            // Any other result, such as the user backing out of the camera, answers both callbacks
            // with null.
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadCallbackAboveL != null) {
                    Uri[] uris = new Uri[1];
                    uris[0] = fileUri;
                    mUploadCallbackAboveL.onReceiveValue(uris);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(fileUri);
                    mUploadMessage = null;
                }
            } else {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }

        } else if (requestCode == TYPE_GALLERY) {
            // Only one callback is answered here: the array form wins, and the single-Uri one is
            // used only when it is absent. A null data or a null getData on RESULT_OK also yields
            // null.
            if (mUploadCallbackAboveL != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                if (result == null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                }
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        }
    }

    /**
     * Ignores its dialog argument, which lets the onDenied handlers call it with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    private static class SingletonHolder {
        static final WebCameraHelper INSTANCE = new WebCameraHelper();
    }
}

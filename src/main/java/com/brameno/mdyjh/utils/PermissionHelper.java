/*
 * Turns abstract permission types into the manifest permissions that the running API level needs.
 * It then either reports success at once or explains the need in a dialog and asks the system
 * through EasyPermissions. On confirm, the callback is parked in a static SparseArray keyed by
 * request code. The activity's permission result must then be passed to the three-argument
 * onRequestPermissionsResult, which removes that callback and reports granted only when every
 * result is granted. handlePermissionDenied is a separate path: it points the user to the app's
 * settings page for a permanently denied permission, using SharedPreferences flags to stay quiet
 * the first time.
 */
package com.brameno.mdyjh.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import com.brameno.mdyjh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限管理
 */
public class PermissionHelper {
    // 权限回调接口
    public interface PermissionCallback {
        /**
         * Runs when the mapped list is empty for this API level, when everything is already held,
         * or when every grant result in the forwarded system answer is granted.
         */
        void onGranted();
        /**
         * Runs when the explanatory dialog is cancelled or when any forwarded grant result is not
         * granted.
         */
        void onDenied();
    }
    
    // 权限类型枚举
    public enum PermissionType {
        /**
         * Each constant maps to zero, one or two manifest permissions in requestPermissions,
         * depending on the API level.
         */
        CAMERA, IMAGES,  VIDEO, AUDIO, STORAGE, LOCATION, PHONE, INSTALL
    }

    // 等待系统授权结果的回调, 按请求码
    private static final SparseArray<PermissionCallback> sPendingCallbacks = new SparseArray<>();
    
    /**
     * 请求权限方法
     * @param activity Activity 上下文
     * @param requestCode 请求码
     * @param permissions 需要申请的权限类型
     * @param usage 权限用途, 如 "使用相机"
     * @param callback 权限回调
     */
    public static void requestPermissions(Activity activity, int requestCode, 
                                        List<PermissionType> permissions, String usage,
                                        PermissionCallback callback) {
        // 根据Android版本获取所需权限
        List<String> permissionList = new ArrayList<>();
        // Builds the manifest strings in the order of the input list without removing repeats, so
        // [IMAGES, VIDEO] below API 33 yields READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
        // twice each; an empty input leaves the list empty.
        for (PermissionType type : permissions) {
            switch (type) {
                case CAMERA:
                    permissionList.add(Manifest.permission.CAMERA);
                    break;
                case IMAGES:
                    // From API 33 each media kind has its own read permission; older devices fall
                    // back to the broad external-storage pair.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33)
                        permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                    } else {
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case VIDEO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33)
                        permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else {
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case AUDIO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33)
                        permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
                    } else {
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case STORAGE:
                    // The condition is inverted here: from API 33 STORAGE adds nothing, so a
                    // request for STORAGE alone ends in the empty-list branch below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33)
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case LOCATION:
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case PHONE:
                    permissionList.add(Manifest.permission.CALL_PHONE);
                    break;
                case INSTALL:
                    // 仅在Android 8.0及以上版本需要安装权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26)
                        permissionList.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
                    }
                    break;
            }
        }
        
        // 如果没有需要申请的权限，直接返回成功
        if (permissionList.isEmpty()) {
            // For example, [STORAGE] on API 33 arrives here with no permissions, so onGranted runs
            // with no dialog and nothing is parked; a null callback is simply skipped.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        
        // 检查是否已有权限
        boolean hasPermissions = EasyPermissions.hasPermissions(activity, permissionList.toArray(new String[0]));
        
        // Only the already-granted and cancel paths call the callback here. After the positive
        // button, the callback is kept and the outcome arrives through the activity's permission
        // result and onRequestPermissionsResult below.
        if (hasPermissions) {
            // 已有权限，直接回调成功; 已由 @AfterPermissionGranted 重新请求时, 不再交给等待的回调
            sPendingCallbacks.remove(requestCode);
            // Uses the same null tolerance as the empty branch; no dialog is shown in this case.
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // 构建权限说明对话框
            new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要申请" + getPermissionNames(permissions) + "权限，用于" + usage + "服务。")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Parked before the system request so that the later result can find it. A
                    // second request with the same code replaces the earlier callback, and a null
                    // callback is stored as null and later ignored.
                    sPendingCallbacks.put(requestCode, callback);
                    // 申请权限
                    EasyPermissions.requestPermissions(
                        activity,
                        getPermissionRationale(activity, permissions),
                        requestCode,
                        permissionList.toArray(new String[0])
                    );
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    // Cancelling parks nothing, so no later result for this code reaches a
                    // callback from this request.
                    if (callback != null) {
                        callback.onDenied();
                    }
                })
                .create()
                .show();
        }
    }
    
    /**
     * 获取权限的中文名称
     */
    private static String getPermissionName(Object permission) {
        // Takes either a PermissionType or a manifest permission string; anything else, including
        // null, falls through to the generic "该权限".
        if (permission instanceof PermissionType) {
            switch ((PermissionType) permission) {
                case CAMERA:
                    return "相机";
                case IMAGES:
                    return "图片访问";
                case VIDEO:
                    return "视频访问";
                case AUDIO:
                    return "音频访问";
                case STORAGE:
                    return "存储";
                case LOCATION:
                    return "位置";
                case PHONE:
                    return "电话";
                case INSTALL:
                    return "安装应用";
                default:
                    return "该权限";
            }
        } else if (permission instanceof String) {
            // The string branch serves handlePermissionDenied. Both storage permissions read as
            // "存储", even when they were requested for IMAGES, VIDEO or AUDIO below API 33.
            // RECORD_AUDIO has a name here although no type maps to it.
            switch ((String) permission) {
                case android.Manifest.permission.CAMERA:
                    return "相机";
                case android.Manifest.permission.READ_MEDIA_IMAGES:
                    return "图片访问";
                case android.Manifest.permission.READ_MEDIA_VIDEO:
                    return "视频访问";
                case android.Manifest.permission.READ_MEDIA_AUDIO:
                    return "音频访问";
                case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return "存储";
                case android.Manifest.permission.ACCESS_FINE_LOCATION:
                case android.Manifest.permission.ACCESS_COARSE_LOCATION:
                    return "位置";
                case android.Manifest.permission.CALL_PHONE:
                    return "电话";
                case android.Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    return "安装应用";
                case android.Manifest.permission.RECORD_AUDIO:
                    return "麦克风";
                default:
                    return "该权限";
            }
        }
        return "该权限";
    }
    
    /**
     * 将权限类型列表转换为描述字符串
     */
    private static String getPermissionNames(List<PermissionType> permissions) {
        StringBuilder builder = new StringBuilder();
        // Separators go only between entries: [CAMERA, LOCATION] gives "相机、位置", a single entry
        // gives its name alone, and an empty list gives "".
        for (int i = 0; i < permissions.size(); i++) {
            builder.append(getPermissionName(permissions.get(i)));
            if (i < permissions.size() - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }
    
    /**
     * 获取权限说明
     */
    private static String getPermissionRationale(Activity activity, List<PermissionType> permissions) {
        StringBuilder builder = new StringBuilder();
        
        // Each type contributes one resource string followed by a newline, so the result ends with
        // "\n" and a repeated type repeats its line; this text is handed to EasyPermissions as the
        // rationale.
        for (PermissionType type : permissions) {
            switch (type) {
                case CAMERA:
                    builder.append(activity.getString(R.string.permission_camera_rationale));
                    builder.append("\n");
                    break;
                case IMAGES:
                    builder.append(activity.getString(R.string.permission_images_rationale));
                    builder.append("\n");
                    break;
                case VIDEO:
                    builder.append(activity.getString(R.string.permission_video_rationale));
                    builder.append("\n");
                    break;
                case AUDIO:
                    builder.append(activity.getString(R.string.permission_audio_rationale));
                    builder.append("\n");
                    break;
                case STORAGE:
                    builder.append(activity.getString(R.string.permission_storage_rationale));
                    builder.append("\n");
                    break;
                case LOCATION:
                    builder.append(activity.getString(R.string.permission_location_rationale));
                    builder.append("\n");
                    break;
                case PHONE:
                    builder.append(activity.getString(R.string.permission_call_rationale));
                    builder.append("\n");
                    break;
                case INSTALL:
                    builder.append(activity.getString(R.string.permission_install_rationale));
                    builder.append("\n");
                    break;
            }
        }
        
        return builder.toString();
    }
    
    /**
     * 处理权限被拒绝的情况
     * @param activity 页面
     * @param permission 权限
     */
    public static void handlePermissionDenied(Activity activity, String permission) {
        // 判断权限是否未授予
        if (!EasyPermissions.hasPermissions(activity, permission)) {
            // 如果权限未授予，检查是否被永久拒绝
            if (EasyPermissions.somePermissionPermanentlyDenied(activity, Collections.singletonList(permission))) {
                // 判断是否为首次请求该权限
                boolean isFirstTime = activity.getSharedPreferences("permission_prefs", 
                        Activity.MODE_PRIVATE).getBoolean(permission + "_first_request", true);
                
                // Reached only for a permission that is still missing and permanently denied. The
                // flag key is the permission string plus "_first_request" in "permission_prefs",
                // and it defaults to true. The first call therefore only writes false and returns,
                // and every later call for that permission shows the settings dialog. Nothing here
                // sets the flag back to true.
                if (isFirstTime) {
                    // 首次请求时仅记录，不弹出引导对话框
                    activity.getSharedPreferences("permission_prefs", 
                            Activity.MODE_PRIVATE).edit()
                            .putBoolean(permission + "_first_request", false).apply();
                    return;
                }
                
                // 获取权限名称用于显示
                String permissionName = getPermissionName(permission);
                
                // 显示自定义对话框引导用户到设置页面
                new AlertDialog.Builder(activity)
                        .setTitle("需要" + permissionName + "权限")
                        .setMessage("您已永久拒绝" + permissionName + "权限，请在设置中开启" + permissionName + "权限。")
                        .setPositiveButton("去设置", (dialog, which) -> {
                            // 打开应用设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name opens the details
                            // screen for this app rather than the general settings list.
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        }
    }
    
    /**
     * 处理权限结果: 交给申请该请求码时的回调
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reading and then removing means a callback is used at most once: a repeated or unknown
        // request code finds null, and the overload below returns without calling anything.
        PermissionCallback callback = sPendingCallbacks.get(requestCode);
        sPendingCallbacks.remove(requestCode);
        onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
    }

    /**
     * 处理权限结果
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 授权结果
     * @param callback 回调
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, 
                                                int[] grantResults, PermissionCallback callback) {
        // A null callback makes the result a no-op; no state is changed here.
        if (callback == null) {
            return;
        }
        
        // 检查所有权限是否都被授予
        boolean allGranted = true;
        // Stops at the first non-granted entry; an empty grantResults array leaves allGranted
        // true, so onGranted runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        
        if (allGranted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}

/*
 * Drives an in-app version update. setUpdateInfo stores the server's VersionInfo, derives the
 * force flag and shows an UpdateDialog. Confirming the dialog checks the install-unknown-apps
 * grant on Android O and later, then starts a DownloadAsyncTask that streams the APK into the
 * external cache while a horizontal ProgressDialog shows the percentage. When the task ends it
 * hides the progress dialog and either hands the saved file to InstallUtils after another grant
 * check, or shows a failure toast. The dialogs, the downloaded file and versionInfo are instance
 * state shared by the UI callbacks and the inner task, so one manager serves one update flow.
 */
package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.ui.view.dialog.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * APP 版本更新管理类
 */
public class UpdateManager {
    public static final  int REQUEST_CODE_PERMISSION =  2002;

    private static final String TAG    = "UpdateManager";
    /**
     * Derived in setUpdateInfo; when true the update dialog cannot be cancelled and its negative
     * button finishes the hosting Activity.
     */
    private              boolean isForce  = false;
    /**
     * Value of VersionInfo.is_force_update that marks a mandatory update; any other value, such as
     * 0, leaves isForce false.
     */
    private static final int            FLAG_FORCE_UPDATE = 1;

    /**
     * Built lazily once and reused, and the message and cancelability are applied only when it is
     * built, so a later setUpdateInfo call does not change an existing dialog until releaseAll
     * nulls it.
     */
    private UpdateDialog      dialog;
    private String            message = "";
    private ProgressDialog    progressDialog;
    /**
     * Set only by a successful, non-empty download in onPostExecute; installApk does nothing while
     * it is null or absent on disk.
     */
    private File              downloadFile;
    private VersionInfo       versionInfo;
    /**
     * Used only by setUpdateInfo; the permission and forced-exit paths cast their context to
     * Activity, so it must be one.
     */
    private Context           mContext;

    public interface VersionUpdateListener {
        void noUpdate();
        void findUpdate();
    }

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Precondition: data is non-null, because is_force_update is read directly. The dialog is
     * shown immediately with the constructor's context.
     */
    public void setUpdateInfo(VersionInfo data) {
        versionInfo = data;
        isForce = (FLAG_FORCE_UPDATE == data.is_force_update);
        message = versionInfo.version_content;
        showVersionUpdateDialog(mContext);
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Shows the dialog unless it is already visible or a download progress dialog is on screen, so
     * repeated calls do not stack dialogs or cover a running download.
     */
    public void showVersionUpdateDialog(final Context context) {
        if (null == dialog) {
            dialog = new UpdateDialog(context);
            dialog.setCancelable(!isForce);
            dialog.setMessageText(message);
            dialog.onPositiveButtonClicked((dialog, which) -> {
                // Without the grant on Android O and later, the dialog stays open and the
                // permission request takes over; the download then starts from its onGranted
                // callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
                    boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if(!haveInstallPermission){//没有未知来源安装权限
                        checkPermissions(context);
                    } else {//有安装权限
                        dialog.dismiss();
                        prepareDownload(context);
                    }
                } else {
                    dialog.dismiss();
                    prepareDownload(context);
                }
            });
            dialog.onNegativeButtonClicked((dialog, which) -> {
                dialog.dismiss();
                //强制更新直接退出应用，点取消也无效
                if (isForce) {
                   ((Activity) context).finish();
                }
            });
        }
        if (dialog.isShowing()) {
            return;
        }
        if (null == progressDialog || !progressDialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Shows progress before the task starts so onProgressUpdate finds a dialog. The URL comes from
     * versionInfo, so setUpdateInfo must have run first. A new task is made per call because an
     * AsyncTask instance can execute only once.
     */
    private void downLoadApk(Context context) {
        createProgress(context);
        DownloadAsyncTask task = new DownloadAsyncTask();
        task.setContext(context);
        task.execute(versionInfo.download_url);
    }

    /**
     * Max 100 matches the percentages the task publishes. The empty number format hides the x/100
     * counter, and non-cancelable keeps the user from dismissing it mid-download.
     */
    private void createProgress(Context context) {

        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setProgressNumberFormat("");
            progressDialog.setMessage("正在下载...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * On grant this starts a fresh download. That is also the result when checkPermission reaches
     * here after a finished download. On denial it only shows a toast.
     */
    private void checkPermissions(final Context context) {
        List<PermissionHelper.PermissionType> rows = new ArrayList<>();
        rows.add(PermissionHelper.PermissionType.INSTALL);

        PermissionHelper.requestPermissions((Activity) context, 9,
                rows, "安装应用", new PermissionHelper.PermissionCallback() {
                    //申请权限的回调
                    @Override
                    public void onGranted() {
                        downLoadApk(context);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(context, "需要安装应用权限才能继续更新", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Re-shows the dialog only for forced updates; an optional update stays hidden once dismissed.
     */
    public void showUpdateDialog(Context context) {
        if (isForce) {
            showVersionUpdateDialog(context);
        }
    }

    private void prepareDownload(final Context context) {
        downLoadApk(context);
    }

    /**
     * From Android N the file is shared through the FileProvider authority rather than a file URI;
     * nothing happens if no download has been stored.
     */
    private void installApk(final Context context) {
        if (downloadFile != null && downloadFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InstallUtils.installApkOverN(context, "com.brameno.mdyjh.FileProvider", downloadFile);
            } else {
                InstallUtils.installApkBelowN(context, downloadFile);
            }
        }
    }

    public void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
    private void downloadFail(Context context) {
        ToastUtils.showToast(context.getApplicationContext().getString(R.string.version_update_download_fail));
    }
    /**
     * Dismisses and drops both dialogs so they are rebuilt with fresh state on the next show. A
     * running DownloadAsyncTask keeps going, and its onProgressUpdate then sees a null
     * progressDialog and skips.
     */
    public void releaseAll() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 安装
     */
    private void checkPermission(Context context) {
        // Unlike afterCheckPermission, a missing grant here triggers a new permission request
        // rather than a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if(!haveInstallPermission){//没有未知来源安装权限
                checkPermissions(context);
            } else {//有安装权限
                installApk(context);
            }
        } else {
            installApk(context);
        }
    }

    /**
     * Re-reads the grant without requesting it again. It installs the stored download if the grant
     * is present, otherwise it shows a toast and stops.
     */
    public void afterCheckPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if(!haveInstallPermission){//没有未知来源安装权限
                ToastUtils.showToast("未获得安装权限，本次升级取消");
            } else {//有安装权限
                installApk(context);
            }
        } else {
            installApk(context);
        }
    }

    /**
     * Non-static so it can read versionInfo and update progressDialog and downloadFile of the
     * enclosing manager. setContext must be called before execute, because doInBackground
     * dereferences the context.
     */
    public class DownloadAsyncTask extends AsyncTask<String, Integer, File> {

        private Context context;

        @Override
        protected File doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            InputStream in = null;
            RandomAccessFile rnf= null;
            File file = null;
            File tempFile = null;
            OutputStream out = null;
            try {
                // getExternalCacheDir can return null, which throws here and ends in the outer
                // catch with a null result.
                final String SAVE_PATH = context.getApplicationContext().getExternalCacheDir()
                        .getAbsolutePath() + "/apk";
                String downLoadUrl = params[0];
                Response response;
                File tmp;

                // A blocking OkHttp call, allowed because doInBackground runs off the main thread;
                // network errors throw into the outer catch.
                response = client.newCall(new Request.Builder().url(downLoadUrl).build()).execute();

                tmp = new File(SAVE_PATH);
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }
                // A non-successful status or a missing body returns null, which onPostExecute
                // reports as a download failure.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // An unknown length (0 or -1) becomes -2. The check below then sees current > -2
                // on every chunk, so no percentage is published and the bar stays at 0.
                long total = response.body().contentLength() > 0? response.body().contentLength(): -2;
                // The name combines app_version with a timestamp; an existing file with the same
                // name is deleted first.
                file = new File(SAVE_PATH, "mdyjh_" + versionInfo.app_version + "_" + SystemUtils.getTimestamp() + ".apk");
                if (file.exists()) {
                    file.delete();
                }
                long currentLength = 0;
                // Bytes go first to a temp file named by the current millis and are copied to the
                // final file afterwards; finally deletes the temp file once it is closed.
                tempFile = new File(SAVE_PATH, "" + System.currentTimeMillis());
                try {
                    in = response.body().byteStream();
                    // Mode "rwd" writes file content to the device synchronously on each write.
                    // currentLength stays 0, so writing starts at the beginning.
                    rnf = new RandomAccessFile(tempFile, "rwd");
                    rnf.seek(currentLength);
                    byte buf[] = new byte[16392];
                    int len = 0;
                    long current = 0;
                    int progress = 0;
                    while ((len = in.read(buf)) != -1) {
                        rnf.write(buf, 0, len);
                        current += len;
                        // Bytes beyond the advertised length are still written but publish
                        // nothing, which keeps the value at or below 100.
                        if (current > currentLength + total) {
                            continue;
                        }
                        // Example: with total 2,000,000 and 500,000 bytes read, 500000/2000000*100
                        // gives 25. It is published only because it exceeds the last value, so
                        // equal percentages never repeat UI updates.
                        int pro = (int) (((double) (currentLength + current) / (double) (currentLength + total)) * 100d);
                        if (pro > progress && progress <= 100) {
                            progress = pro;
                            publishProgress(progress);
                        }
                    }
                    // Rewinds the temp file and copies it into the final .apk. Returning inside
                    // try still runs finally, which closes the streams and deletes the temp file.
                    rnf.seek(0);
                    out = new FileOutputStream(file);
                    while ((len = rnf.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    return file;
                } catch (IOException e) {
                    LogUtils.e(TAG, e);
                } finally {
                    if (rnf != null) {
                        try {
                            rnf.close();
                            tempFile.delete();
                        } catch (IOException e) {
                            LogUtils.e(TAG, e);
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            LogUtils.e(TAG, e);
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            LogUtils.e(TAG, e);
                        }
                    }
                }
                // Reached only after a caught IOException; the null result makes onPostExecute
                // show the failure toast.
                publishProgress(100);
                return null;
            } catch(Exception e){
                LogUtils.e(TAG, e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread and skips the update once releaseAll has dropped the dialog.
            Integer val = values[0];
            if (progressDialog != null) {
                progressDialog.setProgress(val);
            }
        }

        @Override
        protected void onPostExecute(File result) {
            dismissProgressDialog();
            // A zero-length file counts as a failure just like null. On success the file is stored
            // for installApk and the install grant is checked before installing.
            if (result != null && result.length() != 0) {
                downloadFile = result;
                checkPermission(context);
            } else {
                downloadFail(context);
            }
        }

        @Override
        protected void onCancelled() {
            dismissProgressDialog();
            downloadFail(context);
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }
}

/*
 * Downloads a remote document into a local cache and shows it in an embedded TbsReaderView.
 * processLogic reads the URL and asks for storage permission through PermissionHelper. Once the
 * permission is granted, onDownLoadPDF either opens a copy already in the cache or streams the URL
 * through FileUtils, saves it and then opens it. openFile gives the reader the saved path and a
 * temp directory, and the reader is prepared for the file's extension. onDestroy cancels any
 * running download, deletes the whole cache directory and stops the reader.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class FileViewActivity extends BaseSlideActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, TbsReaderView.ReaderCallback {
    /**
     * Request code for the storage request, so EasyPermissions can send results back here and call
     * onDownloadPermission again.
     */
    private static final int RC_WRITER_PERM = 5003;

    private String mUrl;
    private TbsReaderView mTbsReaderView;
    /**
     * Scratch directory the reader gets as tempPath. openFile creates it with mkdir, which makes
     * only the last level, so it depends on createDir having already made /mdyjh.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/mdyjh/tbs";
    private ProcessDialog loadingDialog = null;
    /**
     * Kept in a field so onDestroy can unsubscribe a download that has not finished yet.
     */
    private Subscriber<InputStream> mDownloadSubscriber;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, FileViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_file_view);
    }

    @Override
    protected void bindViews() {
        // The reader is built in code with this activity as its ReaderCallback, then placed into
        // the fl_content frame.
        mTbsReaderView = new TbsReaderView(this, FileViewActivity.this);
        ((FrameLayout)get(R.id.fl_content)).addView(mTbsReaderView);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The URL must be read before the permission request, because onDownLoadPDF takes the
        // cache file name from it.
        mUrl = getIntent().getStringExtra("url");
        onDownloadPermission();
    }

    /**
     * Always runs createDir first: the cached-file check and openFile's temp directory both need
     * the /mdyjh tree to exist.
     */
    private void onDownLoadPDF() {
        createDir();
        showProgressDialog();
        // The file name is everything after the last slash, so a URL ending in /docs/report.pdf
        // gives report.pdf. A URL with no slash keeps the whole string.
        String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
        File pdfFile = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file/" + fileName);
        // A copy with the same name is reused without downloading. Since onDestroy deletes this
        // folder, reuse only happens while it still exists.
        if (pdfFile.exists()) {
            dismissProgressDialog();
            openFile(pdfFile.getName(), pdfFile.getPath());
        } else {
            FileUtils.downloadFile(mUrl, mDownloadSubscriber = new Subscriber<InputStream>() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {
                    error();
                }
                @Override
                public void onNext(InputStream is) {
                    // The stream is saved under the same relative name that the cache check looks
                    // for. A null file counts as a failure and closes the activity through
                    // error().
                    File file = FileUtils.saveFile("/mdyjh/file/" + fileName, is);
                    dismissProgressDialog();
                    if (file != null) {
                        openFile(file.getName(), file.getPath());
                    } else {
                        error();
                    }
                }

            });
        }
    }

    private void createDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void deleteDir() {
        File file = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (file.exists()) {
            FileUtils.deleteDir(file);
        }
    }

    /**
     * fileName supplies only the extension that preOpen uses, and fileDir is the full path the
     * reader opens. If preOpen returns false, nothing is shown and no message appears.
     */
    private void openFile(String fileName, String fileDir) {
        File mTBSReaderDir = new File(tbsReaderTemp);
        if (!mTBSReaderDir.exists()) {
            if (!mTBSReaderDir.mkdir()) {
                showToast("创建失败");
                return;
            }
        }

        Bundle mBundle = new Bundle();
        mBundle.putString("filePath", fileDir);
        mBundle.putString("tempPath", tbsReaderTemp);
        boolean preOpen = mTbsReaderView.preOpen(getFileType(fileName), false);
        if (preOpen) {
            mTbsReaderView.openFile(mBundle);
        }
    }

    /**
     * Returns the text after the last dot: report.pdf gives pdf, archive.tar.gz gives gz, and
     * README or an empty or null name gives an empty string.
     */
    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            return paramString.substring(i + 1);
        } else {
            return "";
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * Shared failure path for download errors and failed saves: it shows a toast and closes the
     * screen.
     */
    private void error() {
        showToast("打开文件失败");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

        UserUtils.disableView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            onDownLoadPDF();
        }
    }

    /**
     * The dialog is created once and reused. It can be cancelled with back or by tapping outside,
     * but that only hides it; the download keeps running until it ends or onDestroy unsubscribes
     * it.
     */
    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sends the result on to onPermissionsGranted or onPermissionsDenied and
        // to the @AfterPermissionGranted method. The loop below then passes every requested
        // permission to PermissionHelper, whether it was granted or not.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 处理权限被拒绝的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Shows the settings dialog on any denial. Coming back from that screen reaches
     * onActivityResult, which starts the download.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        new AppSettingsDialog.Builder(this)
                .setTitle("权限申请")
                .setRationale("请在系统设置中允许幼教汇访问您的存储空间")
                .build()
                .show();
    }

    /**
     * EasyPermissions calls this again once every permission for RC_WRITER_PERM is granted.
     */
    @AfterPermissionGranted(RC_WRITER_PERM)
    public void onDownloadPermission() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this,
                RC_WRITER_PERM,
                permissions,
                "下载和查看文件",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 权限已授予，执行下载操作
                        onDownLoadPDF();
                    }

                    @Override
                    public void onDenied() {
                        // 权限被拒绝
                        showToast("需要存储权限才能下载和查看文件");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext from later saving and opening a file in a destroyed activity.
        if (mDownloadSubscriber != null && !mDownloadSubscriber.isUnsubscribed()) {
            mDownloadSubscriber.unsubscribe();
        }
        // Clears the cache folder on every exit, so the next launch downloads the file again.
        deleteDir();
        mTbsReaderView.onStop();
    }
}

/*
 * Shows a PDF whose address comes in the intent extra "url". Storage permission is obtained first.
 * The file is then taken from the external-storage folder mdyjh/file if it is already there, or
 * downloaded into it, and rendered in a PDFView with a page counter. The permission grant and the
 * return from app settings both lead to onDownLoadPDF. A blocking progress dialog covers the wait
 * until openPDF hands the file to the viewer. A failed download or save shows a toast and closes
 * the screen, and leaving the screen clears the mdyjh/file folder.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class PDFViewActivity extends BaseSlideActivity implements View.OnClickListener
        , EasyPermissions.PermissionCallbacks {

    private static final int RC_WRITER_PERM         = 5003;

    /**
     * Stores the address under the key "url", the same key processLogic reads back.
     */
    public static Intent newIntent(Context packageContext, String url) {
        Intent intent = new Intent(packageContext, FileViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private PDFView         pdf_view;
    private String          mUrl;
    private ProcessDialog   loadingDialog = null;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pdf_view);
    }

    protected void bindViews() {
        pdf_view = get(R.id.pdf_view);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    protected void processLogic() {
        // mUrl must be non-null by the time loading starts, since onDownLoadPDF calls substring on
        // it.
        mUrl = getIntent().getStringExtra("url");
        onDownloadPermission();
    }

    private void onDownLoadPDF() {
        // The folders are made before the existence check and the save, both of which use
        // mdyjh/file.
        createDir();
        showProgressDialog();
        // The file name is everything after the last slash: "docs/v2/report.pdf" has its last
        // slash at 7, so substring(8) gives "report.pdf". With no slash, lastIndexOf returns -1,
        // the start becomes 0, and the whole string is used as the name.
        final String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
        File file = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file/"+fileName);
        // A copy already on storage is opened directly, with no download.
        if (file.exists()) {
            openPDF(file);
        }else {
            // 下载文件
            FileUtils.downloadFile(mUrl, new Subscriber<InputStream>() {
                @Override
                public void onCompleted() { }
                @Override
                public void onError(Throwable e) { error();}
                @Override
                public void onNext(final InputStream inputStream) {
                    // A null result from saveFile is handled the same way as a download error.
                    File f = FileUtils.saveFile("/mdyjh/file/"+fileName, inputStream);
                    if (f != null) {
                        openPDF(f);
                    }else {
                        error();
                    }
                }
            });
        }
    }

    /**
     * mkdir creates only one level, so the parent mdyjh must exist before mdyjh/file. Swapping the
     * two blocks would leave the inner folder missing on a first run.
     */
    private void createDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/mdyjh");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File filesPath = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (!filesPath.exists()) {
            filesPath.mkdir();
        }
    }

    private void deleteDir() {
        File filesPath = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (filesPath.exists()) {
            FileUtils.deleteDir(filesPath);
        }
    }

    /**
     * The page index is zero-based, so page 0 of 12 shows "1 / 12". The dialog is dismissed as
     * soon as load() is called, not when rendering finishes.
     */
    private void openPDF(final File f) {
        pdf_view.fromFile(f)
                .defaultPage(0)
                .onPageChange((page, pageCount) -> setViewText(R.id.tv_page, (page + 1) + " / " + pageCount))
                .load();
        dismissProgressDialog();
    }

    /**
     * Used for both download and save failures. finish closes the screen, which leads to onDestroy
     * and the folder cleanup.
     */
    private void error() {
        showToast("打开文件失败");
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        // disableView runs for every clicked view, after the back check.
        UserUtils.disableView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the system settings screen opened by AppSettingsDialog goes straight to
        // loading, whatever the user chose there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            onDownLoadPDF();
        }
    }

    @Override
    protected void onDestroy() {
        // The download folder is cleared before the viewer is recycled and before the base class
        // tears down.
        deleteDir();
        pdf_view.recycle();
        super.onDestroy();
    }

    /*弹出进度条*/
    private void showProgressDialog() {
        // A single dialog is created lazily and reused. The cancel flags are set after show, so
        // the back key and taps outside cannot close it while loading.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /*隐藏进度条*/
    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to
        // onPermissionsGranted/onPermissionsDenied and to the @AfterPermissionGranted method. Each
        // requested permission is then also passed to PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String perm : permissions) {
            PermissionHelper.handlePermissionDenied(this, perm);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial opens a dialog that leads to the app's system settings. Its result comes back
        // to onActivityResult under DEFAULT_SETTINGS_REQ_CODE.
        new AppSettingsDialog.Builder(this)
                .setTitle("权限申请")
                .setRationale("请在系统设置中允许幼教汇访问您的存储空间")
                .build()
                .show();
    }

    /**
     * Asks only for storage. PermissionHelper gets the reason text and calls onGranted to start
     * loading, or onDenied, which shows a toast and leaves the screen open with no PDF.
     */
    @AfterPermissionGranted(RC_WRITER_PERM)
    public void onDownloadPermission() {
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, RC_WRITER_PERM, permissionList, "下载和查看PDF文件",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onDownLoadPDF();
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要存储权限才能下载和查看PDF文件");
                    }
                });
    }

}

/*
 * Shows a Word document as HTML in a WebView so it can be printed as an image or shared as a file.
 * processLogic picks the source: with a non-empty history id the presenter fetches saved
 * templates, which arrive in onGetPrinterTemplateResp; otherwise one template is built from the
 * url extra. Either way the storage-permission check leads to onDownLoadFile, which reuses or
 * downloads the file and hands it to openFile for conversion and display. Only element 0 of
 * mTemplateData is ever read or written, by the zoom bar, printing, saving and sharing alike.
 * Printing saves a WebView bitmap, the presenter uploads it, and onPrinterImageResp saves the
 * template list as JSON.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareFileDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.utils.word2html.BasicSet;
import com.brameno.mdyjh.utils.word2html.WordUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class PrinterFileActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView,
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int RC_WRITER_PERM = 6002;
    /**
     * Request code for the printer search screen; onActivityResult acts only on this code.
     */
    private static final int REQ_CONNECT    = 6003;

    /**
     * Only index 0 is used. The presenter response replaces the whole list and may set it to null,
     * so every reader checks for null and empty first.
     */
    private List<PrinterTemplate> mTemplateData = new ArrayList<>();

    private String mHistoryId;
    private WebView webView;
    private IndicatorSeekBar mFontSizeBarView;
    private ProcessDialog loadingDialog = null;

    /**
     * mWordPath is set after a share download; printer_path holds the first image path saved by
     * PixelShot.
     */
    private String mWordPath, printer_path;

    /**
     * processLogic reads both extras, and a non-empty history_id wins over url.
     */
    public static Intent newIntent(Context context, String url, String history_id) {
        Intent intent = new Intent(context, PrinterFileActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("history_id", history_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        // Android only honours this before any WebView is created, so it must come before
        // setContentView inflates one. It lets the whole page, not just the visible part, be drawn
        // into the print bitmap.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_printer_file);
        // Registered for BluetoothStateCallBack; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        TAG = "word打印";
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    protected void processLogic() {
        mHistoryId = getIntent().getStringExtra("history_id");
        if (!TextUtils.isEmpty(mHistoryId)) {
            if (mvpPresenter != null) {
                // The dialog stays up until onGetPrinterTemplateResp or onError closes it.
                showProgressDialog("请稍等");
                mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
            }
        } else {
            PrinterTemplate templateItem = new PrinterTemplate();
            // A locally built template starts at 75 percent text zoom, which openFile applies to
            // both the WebView and the seek bar.
            templateItem.type = 3;
            templateItem.content = getIntent().getStringExtra("url");
            templateItem.zoom_proportion = 75;
            mTemplateData.add(templateItem);
            onDownloadPermission();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        mFontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The bar can move before the presenter has replied. Writing the progress back
                // into the template lets the saved JSON keep the user's zoom.
                if (mTemplateData != null && mTemplateData.size() > 0) {
                    mTemplateData.get(0).zoom_proportion = seekParams.progress;
                    webView.getSettings().setTextZoom(mTemplateData.get(0).zoom_proportion);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}
        });
    }

    @Override
    protected void bindViews() {
        webView = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, webView);
        mFontSizeBarView = (IndicatorSeekBar) get(R.id.fontSizeBarView);
    }

    /**
     * Caches by the raw last URL segment: for content "a/b/report.docx" the file is external
     * storage plus /mdyjh/file/report.docx. A hit opens at once with no dialog.
     */
    private void onDownLoadFile() {
        if (mTemplateData == null || mTemplateData.size() <= 0) {
            return;
        }
        // The cache directory must exist before the download is saved into it.
        createDir();
        final String url = mTemplateData.get(0).content;
        final int zoom_proportion = mTemplateData.get(0).zoom_proportion;
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        final File existsfile = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file/" + fileName);
        if (existsfile.exists()) {
            openFile(existsfile.getPath(), zoom_proportion);
        } else {
            showProgressDialog("正在加载");
            FileUtils.downloadFile(url, new Subscriber<InputStream>() {

                @Override
                public void onError(Throwable e) {
                    // A download error shows a toast and closes the activity.
                    error();
                }

                @Override
                public void onNext(InputStream inputStream) {
                    // Closed before saving, so a failed save still leaves no dialog showing when
                    // error() finishes the activity.
                    dismissProgressDialog();
                    File cfile = FileUtils.saveFile("/mdyjh/file/" + fileName, inputStream);
                    if (cfile != null) {
                        openFile(cfile.getPath(), zoom_proportion);
                    } else {
                        error();
                    }
                }

                @Override
                public void onCompleted() {}
            });
        }
    }

    private void openFile(String file, int zoom_proportion) {
        File filePath = new File(Environment.getExternalStorageDirectory(), "/mdyjh/html");
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        String filePathString = filePath.getPath();
        String timestamp = SystemUtils.getTimestamp();
        String mHtmlPath = WordUtils.getInstance(new BasicSet(this, file, filePathString, timestamp)).word2html();
        webView.getSettings().setTextZoom(zoom_proportion);
        mFontSizeBarView.setProgress(zoom_proportion);
        webView.loadUrl("file://" + mHtmlPath);
    }

    private void createDir() {
        File file = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Called from onDestroy, so downloaded and converted files last only as long as this activity.
     */
    private void deleteDir() {
        File filePath = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file");
        if (filePath.exists()) {
            FileUtils.deleteDir(filePath);
        }
        filePath = new File(Environment.getExternalStorageDirectory(), "/mdyjh/html");
        if (filePath.exists()) {
            FileUtils.deleteDir(filePath);
        }
    }

    private void error() {
        showToast("打开文件失败");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_printer:
                onPrinter();
                break;
            case R.id.iv_share:
                onDownloadCacheFile();
                break;
            default:
                break;
        }
        // Runs for every click, including the cases that finish the activity.
        UserUtils.disableView(v);
    }

    public void onPrinter() {
        // Captures the whole rendered page, which relies on the slow whole-document drawing
        // enabled in loadViewLayout.
        printerBitmap(BitmapUtils.getBitmapWebView(webView));
    }

    /**
     * Keeps a local copy under /mdyjh/file, using the decoded name, and opens the share dialog. A
     * failed download only closes the dialog, and an encoding exception makes the method do
     * nothing.
     */
    private void onDownloadCacheFile() {
        if (mTemplateData == null || mTemplateData.size() <= 0) {
            return;
        }

        final String url = mTemplateData.get(0).content;
        try {
            final String fileName = "/mdyjh/file/" + decodedFileName(url);
            final File existsFile = new File(Environment.getExternalStorageDirectory(), fileName);
            if (!existsFile.exists()) {
                showProgressDialog("请稍等");
                FileUtils.downloadFile(url, new Subscriber<InputStream>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        dismissProgressDialog();
                        // The name already starts with /mdyjh/file/, and the path is the same one
                        // checked through existsFile above.
                        File cfile = FileUtils.saveFile(fileName, inputStream);
                        if (cfile != null) {
                            mWordPath = cfile.getPath();
                            shareFile(mWordPath);
                        }
                    }

                    @Override
                    public void onCompleted() {}
                });
            } else {
                shareFile(existsFile.getPath());
            }
        } catch (UnsupportedEncodingException e) {}

    }


    /**
     * Copies the document into the public Downloads folder, skipping the download if a file of
     * that name is already there. Both branches show the same saved toast.
     */
    private void onDownloadLocalFile() {
        if (mTemplateData == null || mTemplateData.size() <= 0) {
            return;
        }
        final String url = mTemplateData.get(0).content;
        try {
            final String fileName = decodedFileName(url);
            File existsFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName);
            if (!existsFile.exists()) {
                showProgressDialog("请稍等");
                FileUtils.downloadFile(url, new Subscriber<InputStream>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        dismissProgressDialog();
                        File cfile = FileUtils.saveDownloadFile(fileName, inputStream);
                        if (cfile != null) {
                            ToastUtils.showToast("已保存到下载目录", 1);
                        }
                    }

                    @Override
                    public void onCompleted() {}
                });
            } else {
                ToastUtils.showToast("已保存到下载目录", 1);
            }
        } catch (UnsupportedEncodingException e) {}
    }

    /**
     * Takes the last URL segment and percent-decodes it. For "a/b/my%20doc.docx" the segment
     * "my%20doc.docx" becomes "my doc.docx".
     */
    private static String decodedFileName(String url) throws UnsupportedEncodingException {
        String segment = url.substring(url.lastIndexOf("/") + 1);
        String name;
        try {
            // getName keeps only the part after the last '/', so a decoded "x%2F..%2Fy" yields
            // "y". A malformed escape such as "%zz" throws and the raw segment is returned.
            name = new File(URLDecoder.decode(segment, "UTF-8")).getName();
        } catch (IllegalArgumentException e) {
            return segment;
        }
        // An empty name, or one that is only "." or "..", would name a directory rather than a
        // file, so the raw segment is used instead.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return segment;
        }
        return name;
    }

    private void shareFile(String path) {
        ShareFileDialog dialog = ShareFileDialog.newInstance(mContext, path);
        // The dialog's listener is the only caller of onDownloadLocalFile.
        dialog.setListener(() -> onDownloadLocalFile());
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CONNECT:
                // Assumes data is non-null whenever the result is OK. The connect dialog is closed
                // by the BluetoothStateEvent handler, not here.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String mac = bundle.getString("mac");
                    showProgressDialog("正在连接");
                    QuinApi.connect(mac, new PrinterConnectListener());
                }
                break;
            default:
                break;
        }
    }

    /**
     * One dialog is created lazily and reused, with its text replaced on each call.
     */
    private void showProgressDialog(String notice) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, notice, false);
        }
        loadingDialog.setText(notice);
        loadingDialog.show();
        // Only the notice that printerBitmap passes gets a 5000 ms auto-dismiss, which closes the
        // dialog whether or not printing has finished. The Handler is bound to the calling
        // thread's looper.
        if (notice.equals("正在打印")) {
            new Handler().postDelayed(() -> {
                        dismissProgressDialog();
                    }
                    , 5000);
        }
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {}

    /**
     * Runs directly when storage access is already held. Otherwise it asks for it, and
     * EasyPermissions calls it again after a grant; a denial leads to nothing further.
     */
    @AfterPermissionGranted(RC_WRITER_PERM)
    public void onDownloadPermission() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onDownLoadFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    RC_WRITER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location),
                    9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    /**
     * The bitmap is saved into the image directory and only the first returned path is sent on for
     * upload. onGetUpdateToken's response leads to onPrinterImageResp or onPrinterError. A save
     * failure does nothing, so only the 5 s timeout closes the dialog.
     */
    private void printerBitmap(Bitmap bitmap) {
        showProgressDialog("正在打印");
        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        printer_path = paths[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(false, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {}
                })
                .save();
    }


    @Override
    public void onDestroy() {
        // Removes both working directories before the WebView is destroyed and the EventBus
        // registration is dropped.
        deleteDir();
        dismissProgressDialog();
        webView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) {}

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {}

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {}

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {}

    @Override
    public void onEditStickerImageResp(int index, String image_url) {}

    /**
     * printer_width is ignored. A non-empty list starts the permission and download chain, while
     * null or empty just closes the waiting dialog.
     */
    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) {
        mTemplateData = dataList;
        if (mTemplateData != null && mTemplateData.size() > 0) {
            onDownloadPermission();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onPrinterError(boolean isPrinter, String image_path) {
        // Only closes the dialog when the error came from a print request.
        if (isPrinter) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onPrinterImageResp(boolean isPrinter, String image_path, String image_url) {
        // Puts the uploaded image URL into template 0 and then serializes the whole list, so the
        // saved JSON includes both that URL and the current zoom.
        if (mvpPresenter != null && mTemplateData != null && mTemplateData.size() > 0) {
            mTemplateData.get(0).image_url = image_url;
            Gson gson = new Gson();
            String template_json = gson.toJson(mTemplateData);
            mvpPresenter.onSavePrinter("", 5, 1, 2,
                    image_url, 0, 2, template_json);
        }
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    /**
     * Delivered on the main thread. Any Bluetooth state change closes whatever progress dialog is
     * showing, including the one opened for a connect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
        dismissProgressDialog();
    }
}

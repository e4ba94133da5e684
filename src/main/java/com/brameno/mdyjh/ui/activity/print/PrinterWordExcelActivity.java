/*
 * Shows one document preview image for printing, and lets the user share or download the document
 * file behind it. The template list comes from one of two sources. If a history id is passed, the
 * presenter fetches it and it arrives in onGetPrinterTemplateResp. Otherwise it is built from the
 * image_url and file_url extras. setPrinterData downloads each template image into a cache file
 * and shows it through setImage. Its Uri then gates rotating and printing. Printing snapshots the
 * preview, passes the file path to the presenter, and finishes in onPrinterImageResp, which saves
 * a one-entry template list. onDestroy deletes the cached image and the shared download.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShareFileDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.RotateTransformation;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

/**
 * 打印word
 */
public class PrinterWordExcelActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    private final int REQ_CONNECT = 6001;
    private final int RC_WRITER = 6002;

    /**
     * File Uri of the cached preview bitmap. It stays null until an image download succeeds, and
     * while it is null spinImage does nothing and onPrinter only shows a toast.
     */
    private Uri mImageUri;
    private ProcessDialog loadingDialog = null;
    private String mHistoryId;
    /**
     * Starts empty, so sharing does nothing until a template is added. Only index 0 is used for
     * sharing, and its content is read as the document URL.
     */
    private List<PrinterTemplate> mTemplateData = new ArrayList<>();
    /**
     * Cache file of the preview bitmap, deleted in onDestroy.
     */
    private String mImagePath;
    /**
     * Set only when a share download is saved in this session, so that onDestroy can delete that
     * file.
     */
    private String mWordPath;
    /**
     * Rotation in degrees, cycled by spinImage through 0, 90, 180 and 270.
     */
    private int imageRotate = 0;

    /**
     * Intent for opening a document directly. With no history_id extra, onGetData builds the
     * template from these two URLs.
     */
    public static Intent newIntent(Context context, String image_url, String file_url) {
        Intent intent = new Intent(context, PrinterWordExcelActivity.class);
        intent.putExtra("image_url", image_url);
        intent.putExtra("file_url", file_url);
        return intent;
    }

    /**
     * Intent for reopening a saved print history entry; onGetData asks the presenter for its
     * templates.
     */
    public static Intent newIntent(Context context, String history_id) {
        Intent intent = new Intent(context, PrinterWordExcelActivity.class);
        intent.putExtra("history_id", history_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_word_excel);
        // Paired with the unregister in onDestroy so the bus holds no reference to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        TAG = "打印word表格";
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    /**
     * EasyPermissions calls this method again once RC_WRITER is granted, so the whole loading path
     * repeats after the user allows storage access.
     */
    @AfterPermissionGranted(RC_WRITER)
    public void onGetData() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mHistoryId = getIntent().getStringExtra("history_id");
            // A history id takes precedence over the URL extras. If mvpPresenter is null, nothing
            // is loaded.
            if (!TextUtils.isEmpty(mHistoryId)) {
                if (mvpPresenter != null) {
                    showProgressDialog("请稍等");
                    mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
                }
            } else {
                // Builds a single template whose content holds the document URL and whose
                // image_url holds the preview, then loads it at once.
                PrinterTemplate printerTemplate = new PrinterTemplate();
                printerTemplate.type = 3;
                printerTemplate.content = getIntent().getStringExtra("file_url");
                printerTemplate.image_url = getIntent().getStringExtra("image_url");
                mTemplateData.add(printerTemplate);
                setPrinterData();
            }
        } else {
            // After a grant, the annotation above runs onGetData again; after a denial, nothing
            // loads.
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    RC_WRITER, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_connect).setOnClickListener(this);
        get(R.id.tv_spin).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_connect:
                onPrinter();
                break;
            case R.id.iv_share:
                onDownloadCacheFile();
                break;
            case R.id.tv_spin:
                spinImage();
                break;
        }
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView(v);
    }

    /**
     * 旋转图片
     */
    private void spinImage() {
        // Rotation needs a loaded image. The angle steps 0→90→180→270→0, and setImage then resizes
        // and redraws the preview for the new angle.
        if (mImageUri != null) {
            if (imageRotate < 270) {
                imageRotate += 90;
            } else {
                imageRotate = 0;
            }
            setImage(mImageUri);
        }
    }

    /**
     * 下载文件到外部存储的 /mdyjh/file 目录，分享出去
     */
    private void onDownloadCacheFile() {
        // The saved file name is the decoded last URL segment under /mdyjh/file on external
        // storage. If that file already exists it is shared straight away without downloading.
        if (mTemplateData != null && mTemplateData.size() > 0) {
            final String file_url = mTemplateData.get(0).content;
            try {
                final String filename = "/mdyjh/file/" + getFileName(file_url);
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                if (!file.exists()) {
                    showProgressDialog("请稍等");
                    FileUtils.downloadFile(file_url, new Subscriber<InputStream>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNext(InputStream inputStream) {
                            dismissProgressDialog();
                            // Only a file downloaded here is recorded in mWordPath; a file that
                            // already existed (the else branch) is shared but not recorded, so
                            // onDestroy leaves it.
                            File file = FileUtils.saveFile(filename, inputStream);
                            if (file != null) {
                                mWordPath = file.getPath();
                                shareFile(mWordPath);
                            }
                        }
                    });
                } else {
                    shareFile(file.getPath());
                }
            } catch (UnsupportedEncodingException e) {

            }
        }
    }

    /**
     * Same download flow as onDownloadCacheFile, but the target is the public Downloads directory.
     * It runs from the share dialog's listener. The path is not recorded, so the file survives
     * onDestroy.
     */
    private void onDownloadLocalFile() {
        if (mTemplateData != null && mTemplateData.size() > 0) {
            final String file_url = mTemplateData.get(0).content;
            try {
                final String filename = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getFileName(file_url);
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                if (!file.exists()) {
                    showProgressDialog("请稍等");
                    FileUtils.downloadFile(file_url, new Subscriber<InputStream>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNext(InputStream inputStream) {
                            dismissProgressDialog();
                            File file = FileUtils.saveFile(filename, inputStream);
                            if (file != null) {
                                ToastUtils.showToast("已保存到下载目录", Toast.LENGTH_LONG);
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("已保存到下载目录", Toast.LENGTH_LONG);
                }
            } catch (UnsupportedEncodingException e) {

            }
        }
    }

    /**
     * Takes the text after the last '/', URL-decodes it as UTF-8 (which also turns '+' into a
     * space), then strips again at any '/' or '\' that decoding revealed. For a URL ending in
     * /files/report%2Fq1%20v2.docx, the segment decodes to "report/q1 v2.docx" and the result is
     * "q1 v2.docx".
     */
    private static String getFileName(String file_url) throws UnsupportedEncodingException {
        String name = URLDecoder.decode(file_url.substring(file_url.lastIndexOf("/") + 1), "UTF-8");
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }

    private void shareFile(String file_path) {
        ShareFileDialog dialog = ShareFileDialog.newInstance(mContext, file_path);
        // The dialog's listener triggers the Downloads copy, so one dialog offers both sharing and
        // saving.
        dialog.setListener(() -> onDownloadLocalFile());
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The temporary files are removed before super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(mImagePath)) {
            FileUtils.deleteFile(mImagePath);
        }
        if (!TextUtils.isEmpty(mWordPath)) {
            FileUtils.deleteFile(mWordPath);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CONNECT && resultCode == RESULT_OK) {
            data.getExtras().getString("mac");
        }
    }

    /**
     * 获取图片的宽高比
     */
    public float getImageScale(Uri uri) {
        // inJustDecodeBounds reads only the image header, so no pixels are allocated. The result
        // is height over width: an image 1000 wide and 1500 tall gives 1.5.
        String file_path = FileUtils.getRealPathFromUri(this, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);
        return options.outHeight * 1.0f / options.outWidth;
    }

    private void setImage(Uri mImageUri) {
        float scale = getImageScale(mImageUri);
        ImageView iv_image = get(R.id.iv_image);
        ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
        // Width is the screen width minus 48dp of horizontal margin.
        lp.width = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(48);

        //处理一下旋转角度，取高宽扭转
        if (imageRotate == 0 || imageRotate == 180) {
            lp.height = (int) (lp.width * scale);
        } else {
            // At 90 or 270 degrees the image's sides swap, so the height divides instead of
            // multiplies. With a width of 1000px and a scale of 1.5, the height is 1500 at 0 or
            // 180 degrees and 666 at 90 or 270.
            lp.height = (int) (lp.width / scale);
        }
        iv_image.setLayoutParams(lp);
        // Unrotated images load with Glide's default caching. Rotated ones skip the disk cache and
        // apply RotateTransformation with the current angle.
        if (imageRotate == 0) {
            Glide.with(this).load(mImageUri).into(iv_image);
        } else {
            Glide.with(mContext).load(mImageUri).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RotateTransformation.getRotateOptions(this, imageRotate)).into(iv_image);
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    private void onPrinter() {
        if (mImageUri == null) {
            showToast("未添加任何内容");
        } else {
            // What gets printed is the bitmap BitmapUtils.getViewBitmap makes from the preview
            // ImageView, so the on-screen view is the source.
            printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.iv_image)));
        }
    }

    /**
     * PixelShot saves the bitmap under the image directory with no extra rotation. On success the
     * first saved path is stored and passed, with is_save, to onGetUpdateToken. onPrinter always
     * passes false.
     */
    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        PixelShot.of(this, bitmap).setPath(FileUtils.getImageDir())
                .setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        printer_path = paths[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(is_save, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        dismissProgressDialog();
                    }
                }).save();
    }

    /**
     * 设置打印内容
     */
    public void setPrinterData() {
        // Every template starts its own download, and each success overwrites mImagePath and
        // mImageUri. With several templates, the last image to arrive is shown, and only its cache
        // file is deleted in onDestroy.
        if (mTemplateData != null && mTemplateData.size() > 0) {
            for (int i = 0; i < mTemplateData.size(); i++) {
                BitmapUtils.downloadImage(mTemplateData.get(i).image_url, new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        // A failed image leaves mImageUri as it was, so printing still reports no
                        // content if nothing loaded.
                        showToast("图片加载失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        mImagePath = BitmapUtils.saveCacheBitmap(bitmap);
                        mImageUri = Uri.fromFile(new File(mImagePath));
                        setImage(mImageUri);
                    }
                });
            }
        }
    }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {

    }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {

    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) {

    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {

    }

    @Override
    public void onEditStickerImageResp(int position, String image_url) {

    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) {
        // A null list keeps the earlier data, but the progress dialog is dismissed in either case.
        if (dataList != null) {
            mTemplateData = dataList;
            setPrinterData();
        }
        dismissProgressDialog();
    }

    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        // When is_save is false, nothing happens here.
        if (is_save) {
            dismissProgressDialog();
        }
    }

    /**
     * Set by printerBitmap to the path of the saved snapshot.
     */
    private String printer_path;

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        // Replaces the template list with a single entry pointing at the uploaded image_url. From
        // here on, sharing reads index 0 of this new list.
        mTemplateData = getTemplateData(image_url);
        // Both branches save the same JSON content and differ only in the third argument to
        // onSavePrinter. The branch with is_save true first deletes the local snapshot file.
        if (!is_save) {
            if (mvpPresenter != null) {
                String content = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 9, 1, 2, image_url, 0, 2, content);
            }
        } else {
            if (!TextUtils.isEmpty(image_path)) {
                // 打印完后，删除文件
                FileUtils.deleteFile(image_path);
            }
            if (mvpPresenter != null) {
                String content = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 9, 2, 2, image_url, 0, 2, content);
            }
        }
    }

    /**
     * Builds a one-element list: a template of type 2 holding the image URL at a zoom of 100.
     */
    private List<PrinterTemplate> getTemplateData(String image_url) {
        List<PrinterTemplate> dataList = new ArrayList<>();
        PrinterTemplate printerTemplate = new PrinterTemplate();
        printerTemplate.type = 2;
        printerTemplate.image_url = image_url;
        printerTemplate.zoom_proportion = 100;
        dataList.add(printerTemplate);
        return dataList;
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {

    }

    private void onPermissionPrinter() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch its callbacks and run the
        // @AfterPermissionGranted method onGetData.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showProgressDialog(final String message) {

    }

    private void dismissProgressDialog() {

    }
}

/*
 * Lets the user pick one photo and rotate it in 90-degree steps, then print it or save it as a
 * label record through PrinterLabelPresenter. Opened with a save or history id, it instead asks
 * the presenter for that record's template and downloads the image into a temporary file, which is
 * deleted on destroy. Printing and saving share one path: the image view's bitmap is written to
 * disk by PixelShot and handed to the presenter with an is_save flag. The upload callback then
 * stores a one-entry template through onSavePrinter. A printer is chosen on PrinterSearchActivity
 * and connected using the mac it returns.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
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
import com.brameno.mdyjh.ui.listener.SingleDoubleClickListener;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.PrinterEditDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.RotateTransformation;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

public class PrinterResActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the printer search result apart from the
     * album result.
     */
    private final int REQ_CONNECT = 6001;
    private final int REQ_ALBUM = 6002;
    private Uri mImageUri;
    private String mImageUrl;

    /**
     * Rotation in degrees: spinImage cycles it through 0, 90, 180 and 270, and each new album pick
     * resets it to 0.
     */
    private int imageRotate;
    // 保存标签ID
    private String mSaveId;
    // 历史记录ID
    private String mHistoryId;

    /**
     * Exit dialog shown by finishActivity when leaving with an unsaved image. Its OK button saves
     * and then closes the screen; its cancel button closes without saving.
     */
    private PrinterEditDialog mExitDialog;

    private ProcessDialog loadingDialog = null;

    /**
     * Handler created on the main thread that closes a print progress dialog 5 s after it opens;
     * see showProgressDialog.
     */
    private final Handler mDismissHandler = new Handler();
    private final Runnable mPrintDismiss = this::dismissProgressDialog;

    private String printer_path;

    private List<PrinterTemplate> mTemplateData;

    /**
     * Set only by the exit dialog's OK button, so the save that follows finishes the screen once
     * it either succeeds or fails.
     */
    private boolean isExit = false;
    /**
     * True while the shown image may need saving. A new pick, a rotation or the picture button
     * sets it, and a successful save clears it. Together with a non-null mImageUri it makes back
     * and iv_back show the exit dialog.
     */
    private boolean IsSaveShow = false;

    public static Intent newInstance(Context context) {
        return new Intent(context, PrinterResActivity.class);
    }

    /**
     * Both extras are read in processLogic; if both are empty the album opens straight away.
     */
    public static Intent newIntent(Context context, String save_id, String history_id) {
        Intent intent = new Intent(context, PrinterResActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("history_id", history_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_res);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        TAG = "打印图片";
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    protected void processLogic() {
        mSaveId = getIntent().getStringExtra("save_id");
        // A screen opened without a save id starts out as unsaved, so leaving after picking an
        // image asks whether to save.
        IsSaveShow = TextUtils.isEmpty(mSaveId);
        mHistoryId = getIntent().getStringExtra("history_id");
        if (TextUtils.isEmpty(mSaveId) && TextUtils.isEmpty(mHistoryId)) {
            onChooseImage();
        } else {
            // A save id wins when both ids are given. Either id goes to the same presenter call,
            // whose answer arrives in onGetPrinterTemplateResp.
            if (!TextUtils.isEmpty(mSaveId)) {
                if (mvpPresenter != null) {
                    showProgressDialog("请稍等");
                    mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);
                }
            } else if (!TextUtils.isEmpty(mHistoryId)) {
                if (mvpPresenter != null) {
                    showProgressDialog("请稍等");
                    mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
                }
            }
        }
    }

    private void onChooseImage() {
        // The album allows one photo only; the pick comes back in onActivityResult under
        // REQ_ALBUM.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setCount(1)
                .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                .start(REQ_ALBUM);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_picture).setOnClickListener(this);
        get(R.id.iv_connect).setOnClickListener(this);
        get(R.id.iv_save).setOnClickListener(this);
        get(R.id.tv_spin).setOnClickListener(this);
        get(R.id.fl_image).setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.onClickCallBack() {
            @Override
            public void oneClick(View view) {

            }

            @Override
            public void doubleClick(View view) {
                onChooseImage();
            }
        }));
        mExitDialog = PrinterEditDialog.newInstance(this);
        mExitDialog.setListener(new PrinterEditDialog.onOK() {
            @Override
            public void onOK() {
                isExit = true;
                mExitDialog.dismiss();
                onPrinterSave();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_save:
                onPrinterSave();
                break;
            case R.id.tv_picture:
                IsSaveShow = true;
                onChooseImage();
                break;
            case R.id.tv_spin:
                spinImage();
                break;
            case R.id.iv_connect:
                onPrinter();
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * Does nothing until an image is loaded. After 270 the angle wraps to 0, and setImage lays out
     * and reloads the view at the new angle.
     */
    private void spinImage() {
        if (mImageUri != null) {
            IsSaveShow = true;
            if (imageRotate < 270) {
                imageRotate = imageRotate + 90;
            } else {
                imageRotate = 0;
            }
            setImage(mImageUri);
        }
    }

    /**
     * 本页面调用的打印机搜索
     */
    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permissions_location),
                    9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // mImageUrl is set only when a template image was downloaded into a local file, so album
        // photos are never deleted here.
        if (!TextUtils.isEmpty(mImageUrl)) {
            FileUtils.deleteFile(mImageUrl);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CONNECT) {
            if (resultCode == RESULT_OK) {
                // The mac extra is the one PrinterSearchActivity returns after the server accepts
                // the device.
                String mac = data.getExtras().getString("mac");
                QuinApi.connect(mac, new PrinterConnectListener());
            }
        } else if (requestCode == REQ_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (photos != null && photos.size() > 0) {
                    IsSaveShow = true;
                    // A new pick starts unrotated and counts as unsaved.
                    imageRotate = 0;
                    mImageUri = photos.get(0).uri;
                    setImage(mImageUri);
                }
            }
        }
    }

    /**
     * Reads only the image header via inJustDecodeBounds, so no pixels are decoded. Returns height
     * over width, e.g. 4000/3000 ≈ 1.333 for a portrait photo.
     */
    public float getImageScale(Uri uri) {
        String path = FileUtils.getRealPathFromUri(this, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight * 1.0f / options.outWidth;
    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) {
        mTemplateData = dataList;
        if (dataList != null && dataList.size() > 0) {
            // Each entry of type 2 has its image downloaded and shown. Entries of any other type
            // only close the progress dialog.
            for (int i = 0; i < mTemplateData.size(); i++) {
                if (mTemplateData.get(i).type == 2) {
                    BitmapUtils.downloadImage(mTemplateData.get(i).image_url, new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The downloaded bitmap is saved as a local file, so it goes through
                            // the same uri-based setImage and getImageScale path as an album pick.
                            mImageUrl = BitmapUtils.saveBitmap(bitmap);
                            mImageUri = Uri.fromFile(new File(mImageUrl));
                            setImage(mImageUri);
                        }
                    });
                } else {
                    dismissProgressDialog();
                }
            }
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onEditStickerImageResp(int position, String image_url) {

    }

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        // The uploaded image url replaces the template list with a single image entry before it is
        // stored.
        mTemplateData = getTemplateData(image_url);
        // Both branches store the same template and differ only in the third onSavePrinter
        // argument. The save branch first deletes the local snapshot file.
        if (!is_save) {
            if (mvpPresenter != null) {
                String template_data = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 4, 1, 2, image_url, 0, 2, template_data);
            }
        } else {

            if (!TextUtils.isEmpty(image_path)) {
                FileUtils.deleteFile(image_path);
            }

            if (mvpPresenter != null) {
                String template_data = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 4, 2, 2, image_url, 0, 2, template_data);
            }
        }
    }

    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        // Only a failed save closes the dialog here; a print dialog is closed by the 5 s timer.
        if (is_save) {
            dismissProgressDialog();
            if (isExit) {
                finish();
            }
        }
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        // On success the record's history_id becomes mSaveId, and the record is returned to the
        // caller under "result_data".
        if (data != null) {
            IsSaveShow = false;
            mSaveId = data.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }

        // The screen closes when leaving was requested, whether or not data came back.
        if (isExit) {
            finish();
        }
    }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {

    }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {

    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {

    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) {

    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    /**
     * Builds a one-element template: type 2, the uploaded url and zoom_proportion 100.
     */
    private List<PrinterTemplate> getTemplateData(String image_url) {
        List<PrinterTemplate> templateData = new ArrayList<>();
        PrinterTemplate mPrinterTemplate = new PrinterTemplate();
        mPrinterTemplate.type = 2;
        mPrinterTemplate.image_url = image_url;
        // 此处为图片数据
        mPrinterTemplate.zoom_proportion = 100;
        templateData.add(mPrinterTemplate);
        return templateData;
    }

    @Override
    public void onBackPressed() {
        // With an unsaved image, back goes through the exit dialog instead of closing at once.
        if (IsSaveShow && mImageUri != null) {
            finishActivity();
        } else {
            super.onBackPressed();
        }
    }

    private void finishActivity() {
        if (IsSaveShow && mImageUri != null) {
            if (mExitDialog != null) mExitDialog.show();
        } else {
            finish();
        }
    }

    private void onPrinter() {
        // Nothing is printed until an image is loaded.
        if (mImageUri == null) {
            showToast("未添加任何内容");
        } else {
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The bitmap comes from the image view, so the rotation shown on screen is what
                // gets printed.
                printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.iv_image)));
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permissions_storage),
                        9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void onPrinterSave() {
        if (mImageUri != null) {
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                printerBitmap(true, BitmapUtils.getViewBitmap(get(R.id.iv_image)));
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permissions_storage),
                        9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // When reached from the exit dialog with no image, it just closes instead of showing
            // the toast.
            if (isExit) {
                finish();
            } else {
                showToast("未添加任何内容");
            }
        }
    }

    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        if (is_save) {
            showProgressDialog("正在保存");
        } else {
            showProgressDialog("正在打印");
        }
        // setRotate(0) because the view's bitmap already shows the chosen rotation. The snapshot
        // goes to the image directory; onPrinterImageResp and onPrinterError then branch on an
        // is_save flag.
        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        // Only the first written path is used.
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

    private void setImage(Uri uri) {
        float ratio = getImageScale(uri);
        ImageView view = get(R.id.iv_image);
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        // The view spans the screen width less 48dp. E.g. on a 1080px screen where 48dp is 144px,
        // the width is 936.
        linearParams.width = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(48);
        // At 0° or 180° the height is width × ratio (936 × 1.333 ≈ 1248). At 90° or 270° the sides
        // swap, so it is width ÷ ratio (936 ÷ 1.333 ≈ 702).
        if (imageRotate == 0 || imageRotate == 180) {
            linearParams.height = (int) ((linearParams.width) * ratio);
        } else {
            linearParams.height = (int) ((linearParams.width) / ratio);
        }
        view.setLayoutParams(linearParams);
        if (imageRotate == 0) {
            Glide.with(this).load(uri).into(view);
        } else {
            Glide.with(mContext).load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RotateTransformation.getRotateOptions(this, imageRotate))
                    .into(view);
        }
    }

    private void showProgressDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, text, false);
        }
        // Cancelling any pending auto-dismiss first keeps an earlier print timer from closing a
        // later save dialog. Only one dialog instance is ever created, and its text is replaced on
        // each call.
        mDismissHandler.removeCallbacks(mPrintDismiss);
        loadingDialog.setText(text);
        loadingDialog.show();
        // Only the print message arms the 5 s auto-dismiss; save and loading dialogs stay until a
        // callback closes them.
        if (text.equals("正在打印")) {
            mDismissHandler.postDelayed(mPrintDismiss, 5000);
        }
    }

    private void dismissProgressDialog() {
        // Safe to call repeatedly or before any dialog was created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

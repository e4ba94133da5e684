/*
 * Shows a local image file as a print preview, lets the user rotate it in 90-degree steps, and
 * saves what is on screen as a printer template through the presenter. processLogic turns the
 * "image_path" extra into a file Uri, and setImage sizes the ImageView from the image's
 * height/width ratio and loads it with Glide. Saving captures the ImageView as a bitmap and writes
 * it with PixelShot. The presenter then gets onGetUpdateToken, calls back onPrinterImageResp,
 * which calls onSavePrinter, and onSavePrinterResp sets the activity result. isExit, set from the
 * exit dialog, makes the save and error callbacks finish the activity.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.brameno.mdyjh.ui.view.dialog.PrinterEditDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.RotateTransformation;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;

import pub.devrel.easypermissions.EasyPermissions;

public class PrinterFilePreviewActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {
    /**
     * Request code for PrinterSearchActivity; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private final int REQ_CONNECT = 6001;
    private ProcessDialog loadingDialog = null;
    private PrinterEditDialog mExitDialog;
    private boolean isExit = false; //是否退出
    /**
     * Stays true until a save response carries non-null data; while true and an image is loaded,
     * back opens the exit dialog instead of finishing.
     */
    private boolean IsSaveShow = true;
    /**
     * Rotation in degrees, cycled by spinImage through 0, 90, 180, 270 and back to 0.
     */
    private int imageRotate = 0;

    private Uri mImageUri;
    /**
     * Holds the incoming file path first, then is replaced by the PixelShot output path; whichever
     * path it holds is deleted in onDestroy.
     */
    private String printer_path;
    private List<PrinterTemplate> mTemplateData;

    /**
     * The extra is read in processLogic as a local file path and wrapped with new File, so a plain
     * filesystem path is expected here.
     */
    public static Intent newIntent(Context context, String image_url) {
        final Intent intent = new Intent(context, PrinterFilePreviewActivity.class);
        intent.putExtra("image_path", image_url);
        return intent;
    }

    @Override
    protected void bindViews() { }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_file_preview);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        EventBus.getDefault().register(this);
        TAG = "打印图片";
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    protected void processLogic() {
        printer_path = getIntent().getStringExtra("image_path");
        // The extra must be present: new File throws NullPointerException on a null path.
        mImageUri = Uri.fromFile(new File(printer_path));
        setImage(mImageUri);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_connect).setOnClickListener(this);
        get(R.id.iv_save).setOnClickListener(this);
        get(R.id.tv_spin).setOnClickListener(this);
        mExitDialog = PrinterEditDialog.newInstance(this);
        // OK sets isExit before starting the save, so the save callbacks close the activity once
        // they finish; Cancel leaves without saving.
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
            case R.id.iv_connect:
                onPrinter();
                break;
            case R.id.iv_save:
                onPrinterSave();
                break;
            case R.id.tv_spin: //旋转文件
                spinImage();
                break;
        }
        UserUtils.disableView(v);
    }

    private void spinImage() {
        if (mImageUri != null) {
            // At 270 the next turn wraps to 0 instead of reaching 360.
            if (imageRotate < 270) {
                imageRotate += 90;
            } else {
                imageRotate = 0;
            }
            setImage(mImageUri);
        }
    }

    private void onPermissionPrinter() {
        // Searching for printers requires both location permissions; otherwise they are requested
        // with request code 9, the same code used for the storage request.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(printer_path)) FileUtils.deleteFile(printer_path);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the search screen is expected to return a "mac" extra, which is passed
        // straight to QuinApi.connect.
        if (requestCode == REQ_CONNECT && resultCode == RESULT_OK) {
            //连接返回
            Bundle bundle = data.getExtras();
            String MAC = bundle.getString("mac");
            QuinApi.connect(MAC, new PrinterConnectListener());
        }
    }

    /**
     * @return 获取图片比例：高/宽
     */
    public float getImageScale(Uri mImageUri) {
        String path = FileUtils.getRealPathFromUri(this, mImageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return (float) options.outHeight * 1f / (float) options.outWidth;
    }

    private void setImage(Uri mImageUri) {
        float scale = getImageScale(mImageUri);
        final ImageView image_view = (ImageView) get(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = image_view.getLayoutParams();
        // Width is the screen width minus 48dp. For 0 or 180 degrees height is width times the
        // ratio; at 90 or 270 the shown image is sideways, so height is width divided by it.
        // Example: width 1000px and ratio 1.5 give 1500px upright and 666px rotated.
        layoutParams.width = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(48);
        if (imageRotate == 0 || imageRotate == 180) {
            layoutParams.height = (int)(layoutParams.width * scale);
        } else {
            layoutParams.height = (int)(layoutParams.width / scale);
        }
        image_view.setLayoutParams(layoutParams);
        // Unrotated images load with Glide's default caching; rotated ones skip the disk cache and
        // apply the rotation transform for the current angle.
        if (imageRotate == 0) {
            Glide.with(this).load(mImageUri).into(image_view);
        } else {
            Glide.with(mContext).load(mImageUri).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RotateTransformation.getRotateOptions(this, imageRotate)).into(image_view);
        }
    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) { }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) { }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) { }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) { }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) { }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    /**
     * Only warns when no image is set; with an image this method does nothing.
     */
    private void onPrinter() {
        if (mImageUri == null) {
            showToast("未添加任何内容");
        }
    }

    private void onPrinterSave() {
        if (mImageUri != null) {
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Captures the ImageView as drawn, so the saved bitmap already includes the
                // on-screen rotation; the PixelShot call below adds no further rotation.
                printerBitmap(true, BitmapUtils.getViewBitmap(get(R.id.iv_image)));
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // With no image, a save started from the exit dialog just closes the screen.
            if (isExit) {
                finish();
            } else {
                showToast("未添加任何内容");
            }
        }
    }

    @Override
    public void onEditStickerImageResp(int position, String image_url) { }

    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        // PixelShot writes the bitmap into FileUtils.getImageDir() and reports the written path or
        // failure through the listener.
        PixelShot.of(this, bitmap).setPath(FileUtils.getImageDir()).setRotate(0).setResultListener(new PixelShot.PixelShotListener() {
            @Override
            public void onPixelShotSuccess(String[] paths) {
                // Only the first returned path is used, and it replaces printer_path, so onDestroy
                // deletes this file rather than the original.
                printer_path = paths[0];
                // is_save is passed through so the presenter's callbacks can tell a save from an
                // immediate print.
                if (mvpPresenter != null) mvpPresenter.onGetUpdateToken(is_save, printer_path);
            }

            @Override
            public void onPixelShotFailed() {
                dismissProgressDialog();
            }
        }).save();
    }

    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        // Only the save flow dismisses the progress state and honours isExit; a failed print is
        // ignored here.
        if (is_save) {
            dismissProgressDialog();
            if (isExit) {
                finish();
            }
        }
    }

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        // Both branches send the same one-item template list, serialized with Gson.
        mTemplateData = getTemplateData(image_url);
        if (!is_save) { //马上打印
            if (mvpPresenter != null) {
                Gson gson = new Gson();
                String template = gson.toJson(mTemplateData);
                // Differs from the save call below only in the third argument, 1 here and 2 there.
                mvpPresenter.onSavePrinter("", 4, 1, 2, image_url, 0, 2, template);
            }
        } else { //保存模板
            if (!TextUtils.isEmpty(image_path)) {
                // In the save branch the local file is removed once the upload has returned its
                // URL.
                FileUtils.deleteFile(image_path);
            }
            if (mvpPresenter != null) {
                String template = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 4, 2, 2, image_url, 0, 2, template);
            }
        }
    }

    /**
     * Builds a single-item list: one template entry of type 2 holding the uploaded image URL at
     * zoom_proportion 100.
     */
    private List<PrinterTemplate> getTemplateData(String image_url) {
        List<PrinterTemplate> data = new ArrayList<>();
        PrinterTemplate item = new PrinterTemplate();
        item.type = 2;
        item.image_url = image_url;
        item.zoom_proportion = 100;
        data.add(item);
        return data;
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        if (data != null) {
            // After a successful save, back no longer prompts with the exit dialog.
            IsSaveShow = false;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }
        // When leaving through the exit dialog, the activity finishes even if the response was
        // null.
        if (isExit) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // The exit dialog appears only while the image is unsaved and present; otherwise back
        // finishes at once.
        if (IsSaveShow && mImageUri != null) {
            if (mExitDialog != null) {
                mExitDialog.show();
            }
        } else {
            finish();
        }
    }

    private void dismissProgressDialog() {
    }

    private void showProgressDialog(String msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
    }
}

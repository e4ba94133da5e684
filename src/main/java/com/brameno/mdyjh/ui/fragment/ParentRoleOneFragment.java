/*
 * Collects a name, a birthday from a year-month-day picker, and a head image that is taken or
 * picked, cropped and uploaded. Each value goes to the host through OnDataListener as soon as it
 * changes: the name on every edit, the birthday as a formatted string, and the head as the URL
 * returned after upload. The photo path is driven by request codes. A camera or gallery result
 * starts a square crop, and the crop result asks the presenter for an upload token.
 * onGetUpdateTokenResp and then onUpdateImageResp finish the upload and show the image.
 */
package com.brameno.mdyjh.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.presenter.ImageUploadPresenter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IImageUploadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ParentRoleOneFragment extends BaseMvpFragment<ImageUploadPresenter> implements
        IImageUploadView, View.OnClickListener {
    /**
     * Glide options for the head image: the same mipmap is the placeholder while loading and the
     * fallback on error, and the result is center-cropped to fill the view.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.md_yjh_qzkj_sctx01)
            .error(R.mipmap.md_yjh_qzkj_sctx01)
            .centerCrop();
    /**
     * Distinct request codes that onActivityResult matches to tell camera, gallery and crop
     * results apart; giving two of them the same value would send results to the wrong branch.
     */
    private final int PHOTO_REQUEST_CAMERA = 11;
    private final int PHOTO_REQUEST_GALLERY = 12;
    private final int REQUEST_CROP_PHOTO = 13;

    /**
     * Built once in bindViews and reused by every birthday tap.
     */
    private TimePickerView pvTime;
    private EditText ev_name;
    private BottomMenuDialog headDialog = null;
    /**
     * Optional host callback; every notification checks it for null, so when it is unset the
     * values are simply dropped.
     */
    private OnDataListener mOnDataListener;

    @Override
    protected ImageUploadPresenter createPresenter() {
        return new ImageUploadPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_role_one, null);
    }

    @Override
    protected void bindViews(View view) {
        // bindViews must run before lazyLoad, which attaches the text watcher to this field.
        ev_name = (EditText) get(R.id.ev_name);

        // The selectable range runs from month index 0, day 23, eight years before the current
        // year, up to now; nowDate is also the initial selection.
        Calendar minDate = Calendar.getInstance();
        Calendar nowDate = Calendar.getInstance();
        minDate.set(minDate.get(Calendar.YEAR) - 8, 0, 23);
        // setType enables only the year, month and day columns, with empty unit labels; the
        // outside color 0 is transparent, and the picker cannot be dismissed by touching outside
        // or, after the following line, by the back key.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {  //选中事件回调
                // The picked date is formatted as year, month and day joined by hyphens, shown in
                // tv_birthday, and passed unchanged to the listener.
                String strDate = TimeUtils.getDate(date, "yyyy-MM-dd");
                setViewText(R.id.tv_birthday, strDate);
                if (mOnDataListener != null) {
                    mOnDataListener.onBirthday(strDate);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "","", "", "")
                .setDividerColor(Color.DKGRAY).setContentTextSize(18).setDate(nowDate).setRangDate(minDate, nowDate)
                .setOutSideColor(0).setOutSideCancelable(false).build();
        pvTime.setKeyBackCancelable(false);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_header).setOnClickListener(this);
        get(R.id.iv_header).setOnClickListener(this);
        get(R.id.tv_birthday).setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Sends the whole trimmed text, not just the changed span, on every edit, so clearing the
        // field reports an empty string and surrounding spaces are never passed on.
        ev_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnDataListener != null) {
                    mOnDataListener.onName(ev_name.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    protected void processLogic() { }

    @Override
    public void onClick(View v) {
        // The label and the image share one case, so tapping either opens the same photo chooser.
        switch (v.getId()) {
            case R.id.tv_header:
            case R.id.iv_header:
                onEditHead();
                break;
            case R.id.tv_birthday:
                onBirthday();
                break;
        }
        // Runs for every clicked view after its branch, including ids that match no case.
        UserUtils.disableView(v);
    }

    private void onEditHead() {
        // Camera and storage are requested together under request code 9; the chooser appears only
        // after the helper reports them granted.
        List<PermissionHelper.PermissionType> perList = new ArrayList<>();
        perList.add(PermissionHelper.PermissionType.CAMERA);
        perList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions(getActivity(), 9, perList, "选择头像",
                new PermissionHelper.PermissionCallback() {
                    @Override public void onGranted() {
                        // The dialog is built on the first grant and kept for later ones; each
                        // item dismisses it before starting its activity, so it is not left open
                        // on return.
                        if (headDialog == null) {
                            headDialog = new BottomMenuDialog.Builder(mContext)
                                    .addMenu(R.string.choose_from_camera, view -> {
                                        headDialog.dismiss();
                                        onOpenCamera();
                                    })
                                    .addMenu(R.string.choose_from_album, view -> {
                                        headDialog.dismiss();
                                        onChooseLocalPhoto();
                                    }).create();
                        }
                        // Prevents a second show call when the chooser is already visible, for
                        // example after repeated taps.
                        if (!headDialog.isShowing()) {
                            headDialog.show();
                        }
                    }
                    // Without the permissions the flow stops here with a toast, and no activity is
                    // started.
                    @Override public void onDenied() {
                        showToast("需要相机和存储权限才能修改头像");
                    }
                });
    }

    private void onBirthday() {
        pvTime.show();
    }

    private void onOpenCamera() {
        // On a RESULT_OK return, onActivityResult reads the captured image Uri back from the
        // presenter through getImageUri, not from the result Intent.
        Intent intent = mvpPresenter.onGetCameraIntent(mContext);
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    private void onChooseLocalPhoto() { //选择相册头像
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
    }

    public void setOnDataListener(OnDataListener listener) {
        mOnDataListener = listener;
    }

    /**
     * 剪切图片
     *
     * @param width   宽
     * @param height  高
     */
    private void startPhotoZoom(Context context, Uri uri, int width, int height) {
        // Its result is handled under REQUEST_CROP_PHOTO, where the cropped file is located
        // through the presenter's getImageCropUri.
        Intent intent = mvpPresenter.onGetPhotoZoomIntent(context, uri, width, height);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    public void onGetUpdateTokenResp(String path, String token) {
        // Second upload step: with a token for the local path, asks the presenter to upload the
        // file, and the outcome arrives in onUpdateImageResp.
        if (mvpPresenter != null) {
            mvpPresenter.onUpdateImage(path, token);
        }
    }

    @Override
    public void onUpdateImageResp(String url) {
        // Final step: loads the uploaded URL into iv_header with the shared options and gives the
        // listener the same URL.
        Glide.with(this).load(url).apply(options).into(getImageView(R.id.iv_header));
        if (mOnDataListener != null) {
            mOnDataListener.onHead(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Context context = getContext();
        // Gallery results are accepted whenever data is non-null, while camera and crop results
        // also need RESULT_OK. Both crop sizes are the screen width, which gives a square: a
        // 1080-pixel-wide screen asks for 1080 by 1080.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                startPhotoZoom(context, data.getData(), DensityUtils.getScreenWidth(mContext),
                        DensityUtils.getScreenWidth(mContext));
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            startPhotoZoom(context, mvpPresenter.getImageUri(),
                    DensityUtils.getScreenWidth(mContext), DensityUtils.getScreenWidth(mContext));
        } else if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri crop_uri = mvpPresenter.getImageCropUri();
            // The crop Uri is converted to a file path because the upload token request takes a
            // path.
            String real_path = FileUtils.getRealPathFromUri(mContext, crop_uri);
            if (mvpPresenter != null) {
                mvpPresenter.onGetUpdateToken(real_path);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions with this fragment as receiver. Each requested
        // permission is then handed to PermissionHelper.handlePermissionDenied, whatever its grant
        // result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }

    /**
     * Callbacks the host implements to receive each field as it changes.
     */
    public interface OnDataListener {
        void onName(String name);
        void onBirthday(String birthday);
        void onHead(String url);
    }
}

/*
 * Collects a profile's avatar, name and birthday, and reports each value to an optional
 * OnDataListener whenever it changes. For the avatar, onEditHead asks for camera and storage
 * permission and offers a camera-or-album menu. onActivityResult turns either result into a crop
 * request, then hands the cropped file's path to the presenter for an upload token.
 * onGetUpdateTokenResp then uploads the image, and onUpdateImageResp shows the returned URL and
 * passes it on. The birthday comes from a date picker built in bindViews, and the name from a text
 * watcher added in lazyLoad.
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

public class OtherRoleOneFragment extends BaseMvpFragment<ImageUploadPresenter> implements IImageUploadView, View.OnClickListener {
    private EditText ev_name;
    private OnDataListener mOnDataListener;
    private TimePickerView pvTime;
    /**
     * Glide options for the avatar: the same image is used while loading and on error, and the
     * result is center-cropped.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.md_yjh_qzkj_sctx01)
            .error(R.mipmap.md_yjh_qzkj_sctx01).centerCrop();
    /**
     * These request codes tell the three activity results apart in onActivityResult, so they must
     * stay distinct.
     */
    private final int PHOTO_REQUEST_CAMERA = 11;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
    private final int REQUEST_CROP_PHOTO = 13;// 裁剪

    /**
     * Built on the first permission grant and reused after that, so its menu actions are attached
     * only once.
     */
    private BottomMenuDialog headDialog = null;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_other_role_one, null);
    }

    @Override
    protected ImageUploadPresenter createPresenter() {
        return new ImageUploadPresenter(this);
    }

    @Override
    protected void bindViews(View view) {
        ev_name = (EditText) get(R.id.ev_name);

        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 means January. endDate is the current time, so no
        // future date can be picked, and the picker also opens on today through setDate(endDate).
        startDate.set(1820, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // Formats the picked date as yyyy-MM-dd, so 3 March 1990 becomes "1990-03-03". The string
        // is shown in tv_birthday and sent to the listener. The setType flags show only year,
        // month and day, with hours, minutes and seconds hidden.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String part_time = TimeUtils.getDate(date, "yyyy-MM-dd");
                setViewText(R.id.tv_birthday, part_time);
                if(mOnDataListener != null) mOnDataListener.onBirthday(part_time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0)
                .setOutSideCancelable(false)
                .build();
        // Tapping outside and pressing back are both disabled, so the picker is closed only from
        // its own controls.
        pvTime.setKeyBackCancelable(false);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_header).setOnClickListener(this);
        get(R.id.iv_header).setOnClickListener(this);
        get(R.id.tv_birthday).setOnClickListener(this);
    }

    @Override
    protected void processLogic() { }

    @Override
    protected void lazyLoad() {
        // On every edit, sends the trimmed text of ev_name, not the raw sequence, so typing "  Ann
        // " reports "Ann".
        ev_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mOnDataListener != null) {
                    mOnDataListener.onName(ev_name.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header:
            case R.id.iv_header:
                onEditHead();
                break;
            case R.id.tv_birthday:
                onBirthday();
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled by the switch.
        UserUtils.disableView(v);
    }

    private void onEditHead() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);

        // Request code 9 and the title go to PermissionHelper. Only the grant callback opens the
        // photo-source menu.
        PermissionHelper.requestPermissions(getActivity(), 9, permissions, "选择头像",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Each menu action dismisses the dialog before it launches its intent.
                        if (headDialog == null) {
                            headDialog = new BottomMenuDialog.Builder(mContext)
                                    .addMenu(R.string.choose_from_camera, v -> {
                                        headDialog.dismiss();
                                        onOpenCamera();
                                    })
                                    .addMenu(R.string.choose_from_album, v -> {
                                        headDialog.dismiss();
                                        onChooseLocalPhoto();
                                    })
                                    .create();
                        }
                        // Prevents a second show while the menu is already visible.
                        if (!headDialog.isShowing()) {
                            headDialog.show();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能选择头像");
                    }
                });
    }

    private void onBirthday() {
        pvTime.show();
    }

    private void onOpenCamera() {
        // The presenter builds the camera intent. Its getImageUri is read later when
        // PHOTO_REQUEST_CAMERA returns, so the photo must be requested through this path.
        Intent cameraIntent = mvpPresenter.onGetCameraIntent(mContext);
        startActivityForResult(cameraIntent, PHOTO_REQUEST_CAMERA);
    }

    private void onChooseLocalPhoto() {
        // Opens a picker limited to image MIME types. The chosen Uri comes back in data.getData()
        // under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public interface OnDataListener{
        void onHead(String url);
        void onName(String str);
        void onBirthday(String str);
    }

    public void setOnDataListener(OnDataListener listener){
        mOnDataListener = listener;
    }

    /**
     * The crop result comes back under REQUEST_CROP_PHOTO, where the output location is read from
     * the presenter's getImageCropUri.
     */
    private void startPhotoZoom(Context context, Uri data, int width, int height) {
        Intent cropIntent = mvpPresenter.onGetPhotoZoomIntent(context, data, width, height);
        startActivityForResult(cropIntent, REQUEST_CROP_PHOTO);
    }

    @Override
    public void onGetUpdateTokenResp(String imgPath, String token) {
        // Second step of the upload: once a token arrives, the same image path is uploaded with
        // it.
        if(mvpPresenter != null) mvpPresenter.onUpdateImage(imgPath, token);
    }

    @Override
    public void onUpdateImageResp(String imgUrl) {
        // Shows the uploaded image in iv_header before handing its URL to the listener.
        Glide.with(this).load(imgUrl).apply(options).into(getImageView(R.id.iv_header));
        if(mOnDataListener != null) {
            mOnDataListener.onHead(imgUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getContext();

        // This branch tests only that data is non-null, not resultCode.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // Width and height are both the screen width, so the crop is square. On a 1080 px
                // wide screen it asks for 1080x1080.
                startPhotoZoom(context, data.getData(), DensityUtils.getScreenWidth(mContext),
                        DensityUtils.getScreenWidth(mContext));
            }
        }
        else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            startPhotoZoom(context, mvpPresenter.getImageUri(), DensityUtils.getScreenWidth(mContext),
                    DensityUtils.getScreenWidth(mContext));
        }
        else if (requestCode == REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            // Turns the crop Uri into a file path, which starts the token-then-upload chain.
            String path = FileUtils.getRealPathFromUri(mContext, mvpPresenter.getImageCropUri());
            if(mvpPresenter != null) mvpPresenter.onGetUpdateToken(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results also go to EasyPermissions. Then every permission in the request is passed to
        // handlePermissionDenied, whatever its entry in grantResults.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 处理被拒绝的权限
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(getActivity(), permission);
        }
    }
}

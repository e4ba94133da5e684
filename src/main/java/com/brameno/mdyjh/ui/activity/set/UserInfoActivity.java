/*
 * Shows the signed-in user's profile from the application-wide UserInfo and lets each field be
 * changed through a dialog, a picker or a child text screen, handing each change to
 * UserInfoPresenter. Clicks go through onClick to an editor method. Each editor either calls the
 * presenter directly or starts another activity, whose result comes back in onActivityResult keyed
 * by the request-code constants. Changing the avatar runs a chain: a permission check, then camera
 * or gallery, then crop, upload token, image upload and finally saving the new URL. The
 * presenter's on...Resp callbacks write the accepted value into the shared UserInfo and refresh
 * the matching view. Every dialog is built on first use and reused afterwards.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.presenter.UserInfoPresenter;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.DatePickerDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DateUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserInfoView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseMvpSlideActivity<UserInfoPresenter> implements
        IUserInfoView, View.OnClickListener {
    /**
     * Request codes for startActivityForResult. Codes 11 to 13 are the avatar chain's steps,
     * matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 11;
    private static final int PHOTO_REQUEST_GALLERY = 12;
    private static final int REQUEST_CROP_PHOTO = 13;
    /**
     * Request codes for the text editor screen. They also tell onEidtName which field to edit, so
     * they must stay distinct from 11 to 13 and from the crop library's code.
     */
    private static final int USER_EDIT_REALNAME = 1;
    private static final int USER_EDIT_NICKNAME = 2;
    private ImageView iv_header;
    private TextView tv_realname;
    private TextView tv_nikename;
    private TextView tv_birthday;
    private TextView tv_sex;
    private TextView tv_area;
    /**
     * Each dialog is null until first use and then kept and reshown. Its listeners and starting
     * values are therefore fixed when it is first created.
     */
    private BottomMenuDialog headDialog = null;
    private BottomMenuDialog sexDialog = null;
    private DatePickerDialog datePickDialog = null;
    private ProcessDialog loadingDialog = null;
    private AddressPicker areaDialog = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void bindViews() {
        iv_header = (ImageView) get(R.id.iv_user_info_head);
        tv_realname = (TextView) get(R.id.tv_realname);
        tv_nikename = (TextView) get(R.id.tv_nikename);
        tv_birthday = (TextView) get(R.id.tv_birthday);
        tv_sex = (TextView) get(R.id.tv_sex);
        tv_area = (TextView) get(R.id.tv_area);
    }

    /**
     * Fills every row from the global UserInfo. Sex codes 1, 2 and 3 show man, woman and secret,
     * and any other value shows the hint text.
     */
    private void showUserData() {
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        Glide.with(this).load(userInfo.headimgurl).apply(BitmapUtils.getDefaultHead()).into(iv_header);
        tv_realname.setText(userInfo.realname);
        tv_nikename.setText(userInfo.nickname);
        tv_birthday.setText(userInfo.birthday);
        if (userInfo.sex == 1) {
            tv_sex.setText(getString(R.string.man));
        } else if (userInfo.sex == 2) {
            tv_sex.setText(getString(R.string.woman));
        } else if (userInfo.sex == 3) {
            tv_sex.setText(getString(R.string.secret));
        } else {
            tv_sex.setText(getString(R.string.sex_hint));
        }
        // Joins province, city and district with "-", leaving out the separator while the text so
        // far is empty. For example "P","C","D" gives "P-C-D", and an empty province with "C","D"
        // gives "C-D". An empty part after a non-empty one keeps its separators, so an empty city
        // gives "P--D".
        String area = userInfo.province;
        if (!TextUtils.isEmpty(area)) {
            area = area + "-" + userInfo.city;
        } else {
            area = userInfo.city;
        }
        if (!TextUtils.isEmpty(area)) {
            area = area + "-" + userInfo.district;
        } else {
            area = userInfo.district;
        }
        tv_area.setText(area);
    }

    @Override
    protected void processLogic() {
        showUserData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.ll_head).setOnClickListener(this);
        get(R.id.ll_realname).setOnClickListener(this);
        get(R.id.ll_nikename).setOnClickListener(this);
        get(R.id.ll_sex).setOnClickListener(this);
        get(R.id.ll_area).setOnClickListener(this);
        get(R.id.ll_birthday).setOnClickListener(this);
    }

    /**
     * Sends each row to its editor. UserUtils.disableView runs after every click, whichever branch
     * ran, including back.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.ll_head) {
            onEditHead();
        } else if (viewId == R.id.ll_realname) {
            onEidtName(USER_EDIT_REALNAME);
        } else if (viewId == R.id.ll_nikename) {
            onEidtName(USER_EDIT_NICKNAME);
        } else if (viewId == R.id.ll_sex) {
            onEditSex();
        } else if (viewId == R.id.ll_area) {
            onEditArea();
        } else if (viewId == R.id.ll_birthday) {
            onEditBirthday();
        }
        UserUtils.disableView(v);
    }

    private void onEditArea() {
        if (areaDialog == null) {
            areaDialog = new AddressPicker(this, true);
            // The listener is attached only once, when the picker is first built, and the same
            // instance is shown again on every later open.
            areaDialog.setOnAddressPickerSureListener((address, provinceId, cityId, districtId) -> {
                // 如果区域没有变化，则不修改
                if (tv_area.getText().toString().equals(address)) {
                    areaDialog.dismiss();
                    return;
                }
                if (mvpPresenter != null) {
                    // Missing trailing parts become empty strings. For example "P-C" gives
                    // province "P", city "C" and district "". The three ids are passed on from the
                    // picker unchanged.
                    String[] areas = address.split("-");
                    String district = areas.length >= 3 ? areas[2] : "";
                    String city = areas.length >= 2 ? areas[1] : "";
                    String province = areas.length >= 1 ? areas[0] : "";
                    mvpPresenter.onUpdateArea(province, city, district, provinceId, cityId, districtId);
                }
                areaDialog.dismiss();
            });
        }
        areaDialog.show();
    }

    /**
     * Opens the text screen with the current value. The request code marks the field, so
     * onActivityResult knows which name the returned "text" belongs to. The short newIntent is
     * used, so the screen uses its defaults: length limit on, numeric keyboard off.
     */
    private void onEidtName(int type) {
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        if (type == USER_EDIT_REALNAME) {
            startActivityForResult(UserInfoTextActivity.newIntent(this,
                    getString(R.string.realname), userInfo.realname), USER_EDIT_REALNAME);
        } else {
            startActivityForResult(UserInfoTextActivity.newIntent(this,
                    getString(R.string.nickname), userInfo.nickname), USER_EDIT_NICKNAME);
        }
    }

    /**
     * Asks for camera and image access before showing the source menu. Each menu entry then asks
     * again for just its own permission, under its own request code.
     */
    private void onEditHead() {
        final List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        PermissionHelper.requestPermissions(this, 9, permissions, "修改头像", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限获取成功后执行的操作
                if (headDialog == null) {
                    headDialog = new BottomMenuDialog.Builder(mContext)
                            .addMenu(R.string.choose_from_camera, view -> {
                                headDialog.dismiss();
                                onOpenCamera();
                            }).addMenu(R.string.choose_from_album, view -> {
                                headDialog.dismiss();
                                onChooseLocalPhoto();
                            }).create();
                }
                // Because the dialog is reused, the isShowing check stops a repeated click from
                // showing it again while it is already open.
                if (!headDialog.isShowing()) {
                    headDialog.show();
                }
            }
            @Override
            public void onDenied() {
                // 权限被拒绝后执行的操作
                Toast.makeText(mContext, "需要相机和图片访问权限才能上传头像", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The menu order sets the code sent to the presenter: 1 man, 2 woman, 3 secret, the same
     * mapping as showUserData and onUpdateSexResp. The label is not changed here. It changes only
     * when onUpdateSexResp reports success.
     */
    private void onEditSex() {
        if (sexDialog == null) {
            sexDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu(R.string.man, view -> {
                        sexDialog.dismiss();
                        if (mvpPresenter != null) {
                            mvpPresenter.onUpdateSex(1);
                        }
                    }).addMenu(R.string.woman, view -> {
                        sexDialog.dismiss();
                        if (mvpPresenter != null) {
                            mvpPresenter.onUpdateSex(2);
                        }
                    }).addMenu(R.string.secret, view -> {
                        sexDialog.dismiss();
                        if (mvpPresenter != null) {
                            mvpPresenter.onUpdateSex(3);
                        }
                    }).create();
        }
        if (!sexDialog.isShowing()) {
            sexDialog.show();
        }
    }

    private void onEditBirthday() {
        // The default date comes from the shown birthday, parsed as yyyy-MM-dd, or is today when
        // the field is empty. This happens only when the dialog is first built, so later opens
        // keep that first default and the same maximum date.
        if (datePickDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(tv_birthday.getText().toString())) {
                calendar = DateUtils.transferString2Calendar(tv_birthday.getText().toString(), "yyyy-MM-dd");
            }
            datePickDialog = new DatePickerDialog.Builder(this)
                    .setMaxDate(System.currentTimeMillis())
                    .setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day) {
                            datePickDialog.dismiss();
                            if (mvpPresenter != null) {
                                // The string is built from the picker's ints with no zero padding.
                                // For example 2000, 5, 9 gives "2000-5-9".
                                mvpPresenter.onUpdateBirthday(year + "-" + month + "-" + day);
                            }
                        }
                    })
                    .create();
        }
        datePickDialog.show();
    }

    /**
     * The camera result carries no image here. The PHOTO_REQUEST_CAMERA branch of onActivityResult
     * instead reads the picture's Uri from mvpPresenter.getImageUri(), so the same presenter must
     * build the intent and later supply that Uri.
     */
    private void onOpenCamera() {
        // 请求相机权限
        final List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        PermissionHelper.requestPermissions(this, 11, permissions, "修改头像", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限获取成功后执行的操作
                Intent intent = mvpPresenter.onGetCameraIntent(UserInfoActivity.this);
                startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
            }
            @Override
            public void onDenied() {
                // 权限被拒绝后执行的操作
                Toast.makeText(mContext, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onChooseLocalPhoto() {
        // 请求图片访问权限
        final List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.IMAGES);
        PermissionHelper.requestPermissions(this, 12, permissions, "修改头像", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限获取成功后执行的操作
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
            @Override
            public void onDenied() {
                // 权限被拒绝后执行的操作
                Toast.makeText(mContext, "需要图片访问权限才能选择照片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancel, ends here for every request code except the crop
        // library's, so the other branches below only see RESULT_OK.
        if (resultCode != RESULT_OK && requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }
        // Gallery and camera images both go to the crop step, with a square target as wide as the
        // screen.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                startPhotoZoom(this, uri,
                        DensityUtils.getScreenWidth(mContext),
                        DensityUtils.getScreenWidth(mContext));
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            startPhotoZoom(this, mvpPresenter.getImageUri(),
                    DensityUtils.getScreenWidth(mContext),
                    DensityUtils.getScreenWidth(mContext));
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            // For this request code the cropped image's Uri comes from the presenter, not from
            // data. Its file path starts the upload chain: a token request, then
            // onGetUpdateTokenResp, then the upload. The progress dialog stays up until
            // onUpdateImageResp or onUpdateImageError.
            String filePath = FileUtils.getRealPathFromUri(this, mvpPresenter.getImageCropUri());
            if (mvpPresenter != null) {
                showProgressDialog();
                mvpPresenter.onGetUpdateToken(filePath);
            }
        } else if (requestCode == USER_EDIT_NICKNAME) {
            if (data != null) {
                UserInfo userInfo = MDApplication.getInstance().getUserInfo();
                String nikename = data.getStringExtra("text");
                // Only a changed name is sent to the presenter. Returning the same text makes no
                // request.
                if (!nikename.equals(userInfo.nickname) && mvpPresenter != null) {
                    mvpPresenter.onUpdateNickName(nikename);
                }
            }
        } else if (requestCode == USER_EDIT_REALNAME) {
            if (data != null) {
                UserInfo userInfo = MDApplication.getInstance().getUserInfo();
                String realname = data.getStringExtra("text");
                if (!realname.equals(userInfo.realname) && mvpPresenter != null) {
                    mvpPresenter.onUpdateRealName(realname);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // 获取裁剪后的信息
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // 检查裁剪结果
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the cropped Uri from the library's result takes the same upload
                // path as REQUEST_CROP_PHOTO. The library's error code only shows a failure toast,
                // and any other result code, such as a cancel, does nothing.
                String filePath = FileUtils.getRealPathFromUri(this, result.getUri());
                if (mvpPresenter != null) {
                    showProgressDialog();
                    mvpPresenter.onGetUpdateToken(filePath);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                showToast(getString(R.string.modify_failed));
            }
        }
    }

    /**
     * The presenter builds the crop intent for the given source Uri and output size. Its result
     * returns under REQUEST_CROP_PHOTO.
     */
    private void startPhotoZoom(Context context, Uri uri, int width, int height) {
        Intent intent = mvpPresenter.onGetPhotoZoomIntent(this, uri, width, height);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Second step of the avatar upload. Once the presenter returns an access token, the same file
     * path is uploaded with it.
     */
    @Override
    public void onGetUpdateTokenResp(String filePath, String accessToken) {
        if (mvpPresenter != null) {
            mvpPresenter.onUpdateImage(filePath, accessToken);
        }
    }

    @Override
    public void onUpdateImageResp(String fileUri) {
        // Last step of the chain. It closes the progress dialog, stores the uploaded URL in the
        // global UserInfo and loads it into the header image at once, then passes the URL to
        // onUpdateHeadImg.
        dismissProgressDialog();
        MDApplication.getInstance().getUserInfo().headimgurl = fileUri;
        Glide.with(this).load(fileUri).apply(BitmapUtils.getDefaultHead()).into(iv_header);
        if (mvpPresenter != null) {
            mvpPresenter.onUpdateHeadImg(fileUri);
        }
    }

    @Override
    public void onUpdateImageError() {
        // A failed upload only closes the progress dialog. No message is shown here.
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        // A single ProcessDialog is kept, so dismissProgressDialog closes the same instance that
        // was shown.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no progress dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUpdateSexResp(int sex) {
        // Runs after the presenter reports success. It stores the sex code in the global UserInfo,
        // passes the object back through setUserInfo, and sets the label with the same 1/2/3
        // mapping as showUserData.
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        userInfo.sex = sex;
        MDApplication.getInstance().setUserInfo(userInfo);
        if (sex == 1) {
            tv_sex.setText(getString(R.string.man));
        } else if (sex == 2) {
            tv_sex.setText(getString(R.string.woman));
        } else if (sex == 3) {
            tv_sex.setText(getString(R.string.secret));
        } else {
            tv_sex.setText(getString(R.string.sex_hint));
        }
    }

    @Override
    public void onUpdateBirthdayResp(String birthday) {
        // Saves the birthday the presenter accepted into the global UserInfo, hands it back
        // through setUserInfo and shows it.
        UserInfo userInfo = MDApplication.getInstance().getUserInfo();
        userInfo.birthday = birthday;
        MDApplication.getInstance().setUserInfo(userInfo);
        tv_birthday.setText(birthday);
    }

    @Override
    public void onUpdateRealNameResp(String realname) {
        // Unlike the sex and birthday callbacks, the name callbacks change the field on the shared
        // object directly and do not call setUserInfo.
        MDApplication.getInstance().getUserInfo().realname = realname;
        tv_realname.setText(realname);
    }

    @Override
    public void onUpdateNickNameResp(String nickname) {
        MDApplication.getInstance().getUserInfo().nickname = nickname;
        tv_nikename.setText(nickname);
    }

    @Override
    public void onUpdateAreaResp(String province, String city, String district) {
        // Always joins all three parts with "-", even empty ones. The shown text can therefore
        // differ from showUserData's: an empty province gives "-C-D" here but "C-D" there.
        tv_area.setText(province + "-" + city + "-" + district);
        MDApplication.getInstance().getUserInfo().province = province;
        MDApplication.getInstance().getUserInfo().city = city;
        MDApplication.getInstance().getUserInfo().district = district;
    }

    @Override
    public void onUpdateError() {
        // Shows a failure toast. The views keep their old values, because each field's view is
        // only changed in its success callback.
        showToast(getString(R.string.modify_failed));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to EasyPermissions. Then every permission in the request is passed
        // to PermissionHelper.handlePermissionDenied, whether or not it was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发权限请求结果给 EasyPermissions 库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 处理权限请求结果
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}

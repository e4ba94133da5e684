/*
 * Lets the user fill in a child's profile and either add it as a new child or update an existing
 * one, depending on whether a child id arrives in the launching intent. Each row opens a picker or
 * dialog whose callback writes the chosen value into the shared mData object and shows it on
 * screen. onConfirm then checks mData in a fixed order and hands it to the presenter. In edit mode
 * processLogic asks the presenter for the stored record, and onGetChildInfoDetailResp replaces
 * mData and fills the form. The portrait goes through a chain of camera or gallery, crop, upload
 * token and image upload, each step started from the result of the one before.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.presenter.UserChildInfoPresenter;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.identitykeyboard.KeyboardIdentity;
import com.brameno.mdyjh.ui.view.identitykeyboard.KeyboardUtils;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.TimeUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserChildInfoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Desc 添加/修改 宝宝信息
 */
public class UserChildInfoActivity extends BaseMvpSlideActivity<UserChildInfoPresenter> implements
        IUserChildInfoView, View.OnClickListener {
    /**
     * Empty or absent means add mode; otherwise this id is sent with both the fetch and the update
     * calls.
     */
    private String child_id;
    private EditText ev_id;           // 因为需要验证身份证合法性，此处使用idcard键盘

    /**
     * These request codes let onActivityResult tell which of the three photo steps has returned,
     * so they must stay distinct.
     */
    private final int PHOTO_REQUEST_CAMERA  = 11;
    private final int PHOTO_REQUEST_GALLERY = 12;
    private final int REQUEST_CROP_PHOTO    = 13;

    /**
     * Passing an empty string or null opens add mode, because processLogic tests the extra with
     * TextUtils.isEmpty.
     */
    public static Intent newIntent(Context mContext, String child_id){
        Intent intent = new Intent(mContext, UserChildInfoActivity.class);
        intent.putExtra("child_id",  child_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_user_child_info);
    }

    @Override
    protected UserChildInfoPresenter createPresenter() {
        return new UserChildInfoPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_id = (EditText) get(R.id.ev_id);

        // Kept in a field so that dispatchTouchEvent and onBackPressed can check whether the ID
        // keyboard is showing; both of them guard against null.
        mKeyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.bindEditTextEvent(mKeyboardIdentity, ev_id);
    }

    @Override
    protected void processLogic() {
        child_id = getIntent().getStringExtra("child_id");
        // In add mode mData stays the empty object created with the field, so every required field
        // must be picked by the user before onConfirm passes.
        if(TextUtils.isEmpty(child_id)){
            setViewText(R.id.tv_confirm, "确认添加");
        }else{
            setViewText(R.id.tv_confirm, "确认修改");
            // 获取宝宝信息
            if(mvpPresenter != null){
                // The reply arrives in onGetChildInfoDetailResp, which replaces mData with the
                // loaded record.
                mvpPresenter.onGetChildInfo(child_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.ll_head).setOnClickListener(this);
        get(R.id.ll_address).setOnClickListener(this);
        get(R.id.ll_birthday).setOnClickListener(this);
        get(R.id.ll_sex).setOnClickListener(this);
        get(R.id.ll_blood).setOnClickListener(this);
        get(R.id.ll_relation).setOnClickListener(this);
        get(R.id.tv_confirm).setOnClickListener(this);
    }

    private KeyboardIdentity mKeyboardIdentity;
    @Override
    public void onClick(View v) {
        // Each row id maps to exactly one editor; any other id falls through to default and does
        // nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_head:
                onEditHead();
                break;
            case R.id.ll_address:
                onEditAddress();
                break;
            case R.id.ll_birthday:
                onEditBirthday();
                break;
            case R.id.ll_sex:
                onEditSex();
                break;
            case R.id.ll_blood:
                onEditBlood();
                break;
            case R.id.ll_relation:
                onEditRelation();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
            default:
                break;
        }

        UserUtils.disableView(v);
    }


    /**
     * 按下时，点击在输入区域之外则隐藏系统键盘，点击在身份证键盘之外则隐藏身份证键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a drag that starts on the keyboard and ends outside it
        // does not hide it.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, event)) {
                hideKeyboard();
            }
            // This check is independent of the one above, so a single tap can hide both the system
            // keyboard and the ID keyboard.
            if(isShouldHideIDKeyboard(event)) {
                if (mKeyboardIdentity != null && mKeyboardIdentity.isShowing()) {
                    mKeyboardIdentity.hideKeyboard();
                }
            }
        }
        // The event is always passed on, so the tapped view still receives the touch after any
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    // 点击的位置如果不在身份证键盘上，则隐藏键盘
    private boolean isShouldHideIDKeyboard(MotionEvent event){
        // If the layout has no keyboard_view, this returns false and taps never hide the ID
        // keyboard.
        View view = get(R.id.keyboard_view);
        if(view != null){
            int[] leftTop = {0, 0};
            //获取键盘视图当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The box is the view's window position plus its size. For example, left 0, top 1500,
            // width 1080 and height 600 give x from 0 to 1080 and y from 1500 to 2100. The
            // comparisons are strict, so a point exactly on an edge counts as outside.
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是键盘区域，不隐藏
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the ID keyboard first; only a second press leaves the screen.
        if (mKeyboardIdentity != null && mKeyboardIdentity.isShowing()) {
            mKeyboardIdentity.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each dialog is built on first use and then reused. Their lambdas read the mData field at the
     * moment they run, so they write into whichever record is current then.
     */
    private ProcessDialog loadingDialog     = null;
    private BottomMenuDialog headDialog     = null;
    private AddressPicker areaDialog        = null;
    private BottomMenuDialog sexDialog      = null;
    private BottomMenuDialog bloodDialog    = null;
    private OptionsPickerView pvRelationDialog;
    private TimePickerView pvTime;

    /**
     * 编辑头像
     */
    private void onEditHead(){
        requestPhotoPermissions();
    }

    /**
     * 请求相册权限改变头像
     */
    private void requestPhotoPermissions() {
        // Both permissions are requested in one call, and the source dialog opens only from
        // onGranted.
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);

        // The number 9 is the request code handed to PermissionHelper.
        PermissionHelper.requestPermissions(this, 9, permissions,
                "修改头像", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showHeadDialog();
                    }
                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能修改头像");
                    }
                });
    }

    /**
     * 弹出选择头像来源框
     */
    private void showHeadDialog(){
        if(headDialog == null){
            // Each menu entry dismisses the dialog itself before it starts the camera or the
            // gallery.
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
        // The isShowing check keeps repeated taps from calling show again on a dialog that is
        // already open.
        if(!headDialog.isShowing()){
            headDialog.show();
        }
    }


    // 框架回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to EasyPermissions with this activity as receiver. Then every
        // permission in the request, granted or not, is handed to
        // PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for(String perm : permissions){
            PermissionHelper.handlePermissionDenied(this, perm);
        }
    }

    /**
     * 编辑地址
     */
    private void onEditAddress(){
        if(areaDialog == null){
            areaDialog = new AddressPicker(mContext, true);
            // Only the three codes go into mData; these are what onConfirm checks. The label shown
            // is the picker's own address string.
            areaDialog.setOnAddressPickerSureListener((address, provinceCode, cityCode, countyCode) -> {
                areaDialog.dismiss();

                mData.child_province_code = provinceCode;
                mData.child_city_code = cityCode;
                mData.child_county_code = countyCode;
                setViewText(R.id.tv_address, address);
            });
        }
        areaDialog.show();
    }

    /**
     * 编辑生日
     */
    private void onEditBirthday(){
        if(pvTime == null) {
            // 控制时间范围
            Calendar startDate = Calendar.getInstance();
            // The range starts on January 23 eight years before the current year, since month 0 is
            // January. For example, in year Y the earliest pick is Y-8, January 23. The end is
            // now, so future dates cannot be chosen.
            startDate.set(startDate.get(Calendar.YEAR)-8, 0, 23);
            //因系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
            Calendar endDate = Calendar.getInstance();
            pvTime = (new TimePickerBuilder(mContext, (date, v) -> {
                // The same yyyy-MM-dd string is shown on screen and stored as child_birth.
                String dateStr = TimeUtils.getDate(date, "yyyy-MM-dd");
                setViewText(R.id.tv_birthday, dateStr);
                mData.child_birth = dateStr;
            })).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                    .setDividerColor(0xFF444444).setContentTextSize(18).setDate(endDate).setRangDate(startDate, endDate)
                    .setOutSideColor(0).setOutSideCancelable(false).build().setKeyBackCancelable(false);
        }

        // On each open the picker is set to the stored birthday. If that string parses to null,
        // the picker keeps its last date, which is today at first.
        Calendar birthDay = TimeUtils.getDate(mData.child_birth);
        if(birthDay != null){
            pvTime.setDate(birthDay);
        }
        pvTime.show();
    }

    /**
     * 编辑性别
     */
    private void onEditSex(){
        // Sex is coded 1 for man and 2 for woman; 0 means not chosen and is rejected by onConfirm.
        if(sexDialog == null){
            sexDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu(R.string.man, view -> {
                        sexDialog.dismiss();
                        setViewText(R.id.tv_sex, R.string.man);
                        mData.child_sex = 1;
                    })
                    .addMenu(R.string.woman, view -> {
                        sexDialog.dismiss();
                        setViewText(R.id.tv_sex, R.string.woman);
                        mData.child_sex = 2;
                    }).create();;
        }
        if(!sexDialog.isShowing()){
            sexDialog.show();
        }
    }

    /**
     * 编辑血型
     */
    private void onEditBlood(){
        // The blood type is stored as the same label that is shown; onConfirm does not require it.
        if(bloodDialog == null){
            bloodDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("A", view -> {
                        bloodDialog.dismiss();
                        setViewText(R.id.tv_blood, "A");
                        mData.child_blood_type = "A";
                    })
                    .addMenu("B", view -> {
                        bloodDialog.dismiss();
                        setViewText(R.id.tv_blood, "B");
                        mData.child_blood_type = "B";
                    })
                    .addMenu("AB", view -> {
                        bloodDialog.dismiss();
                        setViewText(R.id.tv_blood, "AB");
                        mData.child_blood_type = "AB";
                    })
                    .addMenu("O", view -> {
                        bloodDialog.dismiss();
                        setViewText(R.id.tv_blood, "O");
                        mData.child_blood_type = "O";
                    })
                    .addMenu("其他", view -> {
                        bloodDialog.dismiss();
                        setViewText(R.id.tv_blood, "其他");
                        mData.child_blood_type = "其他";
                    }).create();;
        }
        if(!bloodDialog.isShowing()){
            bloodDialog.show();
        }
    }

    /**
     * The order sets the relation codes, because the stored code is the index plus 1: 爸爸 is 1 and
     * 家人 is 8. onGetChildInfoDetailResp uses the same mapping. The list is filled only while the
     * picker is null, so it is filled once.
     */
    private ArrayList<String> relationItem = new ArrayList<>();

    /**
     * 编辑与宝宝的关系
     */
    private void onEditRelation(){
        if (pvRelationDialog == null) {
            relationItem.add("爸爸");
            relationItem.add("妈妈");
            relationItem.add("爷爷");
            relationItem.add("奶奶");
            relationItem.add("保姆");
            relationItem.add("外公");
            relationItem.add("外婆");
            relationItem.add("家人");

            pvRelationDialog = (new OptionsPickerBuilder(mContext, (options1, options2, options3, v)
                    -> {
                // For example, picking the third item gives options1 = 2, which stores 3 and shows
                // 爷爷.
                mData.child_relation = options1 + 1;
                setViewText(R.id.tv_relation, relationItem.get(options1));
            })).build();

            pvRelationDialog.setPicker(relationItem);
        }

        pvRelationDialog.show();
    }

    /**
     * 确认添加/编辑
     */
    private void onConfirm(){
        if(mData == null){
            showToast("数据异常");
            return;
        }

        // 姓名
        mData.child_name = getViewText(R.id.ev_name);
        // The checks run in this order and stop at the first field that fails, with a toast;
        // nothing is sent until all of them pass.
        if(TextUtils.isEmpty(mData.child_name)){
            showToast("请填写宝宝姓名");
            return;
        }

        // 身份证号码
        mData.child_card_no = getViewText(R.id.ev_id);
        // The ID number is optional and is validated only when it is not empty.
        if(!TextUtils.isEmpty(mData.child_card_no) && !NumberUtils.isIDNumber(mData.child_card_no)){
            showToast("身份证号码不合法");
            return;
        }

        // 地址
        if(TextUtils.isEmpty(mData.child_province_code)
                || TextUtils.isEmpty(mData.child_city_code)
                || TextUtils.isEmpty(mData.child_county_code)){
            showToast("请选择地区");
            return;
        }

        // 生日
        if(TextUtils.isEmpty(mData.child_birth)){
            showToast("请选择宝宝生日");
            return;
        }

        // 性别
        if(mData.child_sex == 0){
            // Sex and relation use 0 for "not chosen"; loaded records are set to non-zero values
            // in onGetChildInfoDetailResp.
            showToast("请选择宝宝性别");
            return;
        }

        // 关系
        if(mData.child_relation == 0){
            showToast("请选择与宝宝的关系");
            return;
        }

        // Height and weight are optional. When a box is left empty, mData keeps its earlier value,
        // which in edit mode is the loaded one.
        String child_height = getViewText(R.id.ev_height);
        if(!TextUtils.isEmpty(child_height)){
            mData.child_height = Integer.valueOf(child_height);
        }

        String child_weight = getViewText(R.id.ev_weight);
        if(!TextUtils.isEmpty(child_weight)){
            mData.child_weight = Integer.valueOf(child_weight);
        }

        // Kindergarten and class are copied as they are, and may be empty.
        mData.child_kindergaten_name = getViewText(R.id.ev_garden);
        mData.child_class_name = getViewText(R.id.ev_class);


        // If there is no presenter, nothing is sent and the user gets no message.
        if(mvpPresenter != null){
            // In add mode no progress dialog is shown. In update mode it stays up until
            // onUpdateChildInfoResp or onError closes it.
            if(TextUtils.isEmpty(child_id)){
                mvpPresenter.onAddChildInfo(mData);
            }else{
                showProgressDialog();
                mvpPresenter.onUpdateChildInfo(child_id, mData);
            }
        }
    }


    /**
     * 打开照相机
     */
    private void onOpenCamera(){
        // The camera result is not read from the returned intent; onActivityResult takes the photo
        // uri from mvpPresenter.getImageUri().
        startActivityForResult(mvpPresenter.onGetCameraIntent(this),
                PHOTO_REQUEST_CAMERA);
    }
    /**
     * 选择本地照片
     */
    private void onChooseLocalPhoto(){
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 调取图片裁剪
     * @param uri   图片uri
     * @param aspectX 宽
     * @param aspectY 高
     */
    private void startPhotoZoom(Context context, Uri uri, int aspectX, int aspectY) {
        // The cropped image is not read from the returned intent; onActivityResult takes it from
        // mvpPresenter.getImageCropUri().
        startActivityForResult(mvpPresenter.onGetPhotoZoomIntent(this, uri, aspectX, aspectY),
                REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed step ends the photo chain without any message.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的uri
                Uri uri = data.getData();
                // Both aspect values are the screen width, so the crop is square; for example, a
                // width of 1080 gives a ratio of 1080:1080.
                startPhotoZoom(this, uri, DensityUtils.getScreenWidth(mContext),
                        DensityUtils.getScreenWidth(mContext));
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            startPhotoZoom(this, mvpPresenter.getImageUri(), DensityUtils.getScreenWidth(mContext),
                    DensityUtils.getScreenWidth(mContext));
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            // 从剪切图片返回的数据
            String filePath = FileUtils.getRealPathFromUri(this, mvpPresenter.getImageCropUri());
            if(mvpPresenter != null){
                // The progress dialog stays up through the token and upload calls and is closed in
                // onUpdateImageResp or onUpdateImageError.
                showProgressDialog();
                mvpPresenter.onGetUpdateToken(filePath);
            }
        }
    }

    @Override
    public void onGetUpdateTokenResp(String path, String token) {
        if(mvpPresenter != null){
            mvpPresenter.onUpdateImage(path, token);
        }
    }

    @Override
    public void onUpdateImageResp(String path) {
        // Only the resulting URL is stored in mData; it reaches the presenter with the next
        // onConfirm.
        dismissProgressDialog();

        Glide.with(this).load(path)
                .apply(BitmapUtils.getDefaultHead())
                .into(getImageView(R.id.iv_head));

        mData.child_portrait_img_url = path;
    }

    @Override
    public void onUpdateImageError() {
        dismissProgressDialog();
    }

    /**
     * A single ProcessDialog is created once and shown again on every later call.
     */
    protected void showProgressDialog() {
        if(loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();  //显示进度条
    }

    protected void dismissProgressDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * RESULT_OK is what makes UserChildrenActivity reload its list when this screen closes.
     */
    @Override
    public void onUpdateChildInfoResp() {
        dismissProgressDialog();
        showToast("操作成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    /**
     * It starts empty for add mode. In edit mode it is replaced by the loaded record, and pickers
     * write into that new object from then on.
     */
    private UserChildInfoDetail mData = new UserChildInfoDetail();
    @Override
    public void onGetChildInfoDetailResp(UserChildInfoDetail data) {
        dismissProgressDialog();

        // A null reply keeps the current mData and leaves the form as it is.
        if(data == null){ return; }
        mData = data;

        //头像
        if(TextUtils.isEmpty(mData.child_portrait_img_url)){
            // A missing portrait gets a default picked by sex: 1 gets one image and any other
            // value gets the other. The default is written into mData, so it is sent on confirm.
            if(mData.child_sex == 1){
                mData.child_portrait_img_url = "https://cdn.example/md_qzkj_mortx_nan.png";
            }else{
                mData.child_portrait_img_url = "https://cdn.example/md_qzkj_mortx_nv.png";
            }
        }
        Glide.with(this).load(mData.child_portrait_img_url).into(getImageView(R.id.iv_head));

        String address;
        setViewText(R.id.ev_name, mData.child_name);
        setViewText(R.id.ev_id, mData.child_card_no);

        // 地址
        if(!TextUtils.isEmpty(mData.child_province_name)){
            // The parts are joined with "-". Province A, city B and county C give "A-B-C"; with no
            // province the label is "B-C".
            address = mData.child_province_name + "-" + mData.child_city_name;
        }else{
            address = mData.child_city_name;
        }
        if(!TextUtils.isEmpty(address)){
            address += "-" + mData.child_county_name;
        }else{
            address = mData.child_county_name;
        }
        setViewText(R.id.tv_address, address);
        setViewText(R.id.tv_birthday, mData.child_birth);

        // 性别
        if(mData.child_sex == 1){
            setViewText(R.id.tv_sex, "男");
        }else{
            mData.child_sex = 2;
            setViewText(R.id.tv_sex, "女");
        }

        // 身高
        if(mData.child_height > 0){
            setViewText(R.id.ev_height, String.valueOf(mData.child_height));
        }

        // 体重
        if(mData.child_weight > 0){
            setViewText(R.id.ev_weight, String.valueOf(mData.child_weight));
        }

        // 血型
        setViewText(R.id.tv_blood, mData.child_blood_type);

        // 关系
        if(mData.child_relation == 2){
            setViewText(R.id.tv_relation, "妈妈");
        }else if(mData.child_relation == 3){
            setViewText(R.id.tv_relation, "爷爷");
        }else if(mData.child_relation == 4){
            setViewText(R.id.tv_relation, "奶奶");
        }else if(mData.child_relation == 5){
            setViewText(R.id.tv_relation, "保姆");
        }else if(mData.child_relation == 6){
            setViewText(R.id.tv_relation, "外公");
        }else if(mData.child_relation == 7){
            setViewText(R.id.tv_relation, "外婆");
        }else  if(mData.child_relation == 8){
            setViewText(R.id.tv_relation, "家人");
        }else{
            mData.child_relation = 1;
            setViewText(R.id.tv_relation, "爸爸");
        }

        // 幼儿园
        setViewText(R.id.ev_garden, mData.child_kindergaten_name);
        // 班级
        setViewText(R.id.ev_class,mData.child_class_name);
    }
}

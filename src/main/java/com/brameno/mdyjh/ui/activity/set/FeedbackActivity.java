/*
 * Collects a feedback text and an optional picture and submits them through FeedbackPresenter.
 * Choosing a picture first requests storage and camera permission and then opens the system
 * picker. The picked file's path goes to the presenter while a progress dialog shows, and a path
 * that comes back in onUpdateImageResp is kept in image_path and previewed in the picture slot.
 * Either the text or the picture is enough to submit, and success and failure both end with the
 * same tips dialog, which closes the screen through its listener.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.presenter.FeedbackPresenter;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowTipsDialog;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IFeedbackView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity extends BaseMvpSlideActivity<FeedbackPresenter> implements
        IFeedbackView,View.OnClickListener {

    public static Intent newInstance(Context context){
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter( this );
    }

    @Override
    public void loadViewLayout() {
        setContentView( R.layout.activity_feedback );
        TAG = "意见反馈";
    }

    @Override
    protected void processLogic() {
        // The feed_back string's placeholder is filled with feed_back_wx.
        String tips = MessageFormat.format( getString( R.string.feed_back ), getString( R.string.feed_back_wx ) );
        SpannableString str = new SpannableString( tips );
        int textColor = Color.parseColor( "#229eed" );
        // Colours a run that starts at character 14 and is as long as feed_back_wx; for example, a
        // 6-character value covers offsets 14 to 19. It lines up with the inserted text only when
        // the formatted string places it at offset 14.
        str.setSpan( new ForegroundColorSpan( textColor ), 14,
                14 + getString( R.string.feed_back_wx ).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ( (TextView)get( R.id.tv_tips ) ).setText( str );
    }

    private EditText ev_feedback;
    @Override
    protected void bindViews() {
        ev_feedback = (EditText) get( R.id.ev_feedback );
    }

    @Override
    protected void setListener() {
        get( R.id.iv_back ).setOnClickListener( this );
        get( R.id.tv_commit ).setOnClickListener( this );
        get( R.id.iv_picture ).setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            case R.id.iv_picture:
                onUpdatePicture();
                break;
        }
        // Runs after every click, including the back button.
        UserUtils.disableView( v );
    }

    private void onCommit(){
        String feedback = ev_feedback.getText().toString().trim();
        // Rejected only when both the text and the image path are empty; either one alone is sent,
        // with the missing one passed as an empty string.
        if ( TextUtils.isEmpty( feedback ) && TextUtils.isEmpty( image_path ) ){
            showToast( "请填写反馈内容" );
            return;
        }
        // With no presenter the submission is dropped without a message.
        if ( mvpPresenter != null )
            mvpPresenter.onFeedback( feedback, image_path );
    }

    private void onUpdatePicture(){
        requestPhotoPermissions();
    }

    /**
     * Storage and camera are both requested under request code 9. The picker opens only once
     * PermissionHelper reports them granted; otherwise a toast explains why nothing happened.
     */
    private void requestPhotoPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);

        PermissionHelper.requestPermissions(
                this,
                9,
                permissions,
                "在反馈中选择图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onChooseLocalPhoto();
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能选择图片");
                    }
                }
        );
    }
    /**
     * The system result goes to EasyPermissions first. Then
     * PermissionHelper.handlePermissionDenied is called for every permission in the request,
     * whatever its entry in grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // 处理权限被拒绝的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private final int PHOTO_REQUEST_GALLERY = 12;
    private void onChooseLocalPhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType( "image/*" );
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the request code is even checked.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null){
            // The picked content Uri is resolved to a file path. The progress dialog stays up
            // until onUpdateImageResp or onUpdateImageError dismisses it.
            String path = FileUtils.getRealPathFromUri( this, data.getData() );
            if ( mvpPresenter != null ){
                showProgressDialog();
                mvpPresenter.onGetUpdateToken( path );
            }
        }
    }

    /**
     * Created on first use and reused for every later upload.
     */
    private ProcessDialog loadingDialog = null;
    private void showProgressDialog(){
        if (loadingDialog == null) loadingDialog = new ProcessDialog(this);
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Empty until onUpdateImageResp sets it; onCommit treats an empty value as no picture.
     */
    private String image_path = "";
    /**
     * Preview options: the same icon shows while loading and on error, and the image is
     * centre-cropped into the slot.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder( R.mipmap.md_yjh_yhfk_jt )
            .error( R.mipmap.md_yjh_yhfk_jt )
            .centerCrop();
    @Override
    public void onUpdateImageResp(String path) {
        image_path = path;
        dismissProgressDialog();
        // The preview loads the returned path with "/m414a" appended, while image_path keeps the
        // path without it for submission.
        Glide.with( this).load( path + "/m414a" ).apply( options ).into( getImageView( R.id.iv_picture ) );
    }

    @Override
    public void onUpdateImageError() {
        dismissProgressDialog();
    }

    /**
     * The screen closes only through this dialog's listener.
     */
    private void onShowTips(){
        ShowTipsDialog dialog = ShowTipsDialog.newInstance( this, getString( R.string.feedback_tips) );
        dialog.setListener(() -> finish() );
        dialog.show();
    }

    @Override
    public void onFeedbackResp() {
        onShowTips();
    }

    /**
     * Failure shows the same tips dialog as success, so the user leaves the screen either way.
     */
    @Override
    public void onFeedbackError() {
        onShowTips();
    }

    /**
     * Left empty; for pictures this screen reacts only to onUpdateImageResp and
     * onUpdateImageError.
     */
    @Override
    public void onGetUpdateTokenResp(String path, String token) {
    }
}

/*
 * Shows a kindergarten's invitation QR code and, on request, a shareable poster for adding
 * members. newIntent puts the kindergarten id in an intent extra, and processLogic reads it back
 * and asks the presenter for the code. The reply reaches onGetAddCodeResp, which loads the code
 * image with Glide. Tapping the add button asks the presenter for the poster, and onGetAddPostResp
 * merges its post_url into the stored AddCode before opening a SharePictureDialog.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.AddCode;
import com.brameno.mdyjh.presenter.AddMemberPresenter;
import com.brameno.mdyjh.ui.view.dialog.SharePictureDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IAddMemberView;

/**
 *
 * @desc: 园所邀请添加人员
 */
public class AddMemberActivity extends BaseMvpSlideActivity<AddMemberPresenter> implements IAddMemberView, View.OnClickListener {
    private String kindergarten_id;
    private AddCode mAddCode;

    /**
     * The extra key must match the one processLogic reads; a null id is passed on unchanged to
     * both presenter calls.
     */
    public static Intent newIntent(Context context, String kindergarten_id) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_add_member);
        TAG = "园所邀请添加";
    }

    @Override
    protected AddMemberPresenter createPresenter() {
        return new AddMemberPresenter(this);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        kindergarten_id = getIntent().getStringExtra("kindergarten_id");
        if (mvpPresenter != null) {
            mvpPresenter.onGetAddCode(kindergarten_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                onAddMember();
                break;
        }
        // After either branch runs, including back, every click also goes through
        // UserUtils.disableView.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetAddCodeResp(AddCode c) {
        // A null reply leaves the previously stored code and image in place.
        if (c == null) return;
        mAddCode = c;
        Glide.with(this).load(mAddCode.orcode_url).into(getImageView(R.id.iv_code));
    }

    @Override
    public void onGetAddPostResp(AddCode c) {
        if (c == null) return;
        // Uses the poster reply itself if onGetAddCodeResp has not stored mAddCode yet.
        if (mAddCode == null) mAddCode = c;
        mAddCode.post_url = c.post_url;
        SharePictureDialog.newInstance(this, mAddCode.post_url).show();
    }

    private void onAddMember() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetAddPost(kindergarten_id);
        }
    }

}

/*
 * Shows one kindergarten's details, fetched by the id passed in, and lets users with identity_type
 * 2 or 3 edit its fields. Text fields are edited in separate screens started for result under
 * codes 1001–1005, and type is chosen from a bottom menu. Every change is built on a copy of
 * mGardenDetails and sent through the presenter's updateGardenDetails. The member list uses code
 * 1006, and an OK result from it makes this screen return OK and close.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.GardenDetails;
import com.brameno.mdyjh.presenter.GardenDetailPresenter;
import com.brameno.mdyjh.ui.activity.set.UserInfoTextActivity;
import com.brameno.mdyjh.ui.activity.train.TrainDescActivity;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenDetailView;

public class GardenDetailActivity extends BaseMvpSlideActivity<GardenDetailPresenter>
        implements IGardenDetailView, View.OnClickListener {

    /**
     * Starts as an empty object holding only the id. Each successful details reply replaces it
     * with the server's object, and edits copy it instead of changing it in place.
     */
    private GardenDetails mGardenDetails;
    private BottomMenuDialog mTypeDialog;

    public GardenDetailActivity() {
        this.mGardenDetails = new GardenDetails();
    }

    /**
     * The id goes in the "kindergarten_id" extra, which processLogic reads back.
     */
    public static Intent newIntent(Context context, String kindergarten_id) {
        Intent intent = new Intent(context, GardenDetailActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_detail);
        TAG = "园所信息";
    }

    @Override
    protected GardenDetailPresenter createPresenter() {
        return new GardenDetailPresenter(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_name).setOnClickListener(this);
        get(R.id.iv_name_edit).setOnClickListener(this);
        get(R.id.tv_short_name).setOnClickListener(this);
        get(R.id.iv_short_name_edit).setOnClickListener(this);
        get(R.id.tv_garden_type).setOnClickListener(this);
        get(R.id.iv_garden_type_edit).setOnClickListener(this);
        get(R.id.tv_mobile).setOnClickListener(this);
        get(R.id.iv_mobile_edit).setOnClickListener(this);
        get(R.id.tv_address).setOnClickListener(this);
        get(R.id.iv_address_edit).setOnClickListener(this);
        get(R.id.tv_desc).setOnClickListener(this);
        get(R.id.iv_desc_edit).setOnClickListener(this);
        get(R.id.iv_member_edit).setOnClickListener(this);
        get(R.id.tv_member).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The id is stored on the placeholder first so the member-list intent can use it even
        // before the details reply arrives.
        mGardenDetails.id = getIntent().getStringExtra("kindergarten_id");
        if (mvpPresenter != null) {
            mvpPresenter.onGetGardenDetails(mGardenDetails.id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_name:
            case R.id.iv_name_edit:
                onEditName();
                break;
            case R.id.tv_short_name:
            case R.id.iv_short_name_edit:
                onEditShortName();
                break;
            case R.id.tv_mobile:
            case R.id.iv_mobile_edit:
                onEditMobile();
                break;
            case R.id.tv_garden_type:
            case R.id.iv_garden_type_edit:
                onEditType();
                break;
            case R.id.tv_address:
            case R.id.iv_address_edit:
                onEditAddress();
                break;
            case R.id.tv_desc:
            case R.id.iv_desc_edit:
                onEditDesc();
                break;
            case R.id.iv_member_edit:
            case R.id.tv_member:
                // Code 1006 is checked first in onActivityResult, before any "text" extra is read.
                startActivityForResult(MemberListActivity.newIntent(this, mGardenDetails.id), 1006);
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetGardenDetailsResp(GardenDetails gardenDetails) {
        // A null reply keeps the current placeholder and leaves the views unchanged.
        if (gardenDetails == null) {
            return;
        }
        mGardenDetails = gardenDetails;
        Glide.with(this).load(mGardenDetails.logo_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mGardenDetails.name);
        setViewText(R.id.tv_name, mGardenDetails.name);
        setViewText(R.id.tv_short_name, mGardenDetails.short_name);
        setViewText(R.id.tv_mobile, mGardenDetails.contact_mobile);
        setViewText(R.id.tv_address, mGardenDetails.address);
        setViewText(R.id.tv_member, UserUtils.formatIntToString(mGardenDetails.member_count));
        setViewText(R.id.tv_desc, mGardenDetails.description);
        // The type label is set only for values 1 and 2. Any other value leaves the label as it
        // was.
        if (mGardenDetails.kindergarten_type == 1) {
            setViewText(R.id.tv_garden_type, "民办园");
        } else if (mGardenDetails.kindergarten_type == 2) {
            setViewText(R.id.tv_garden_type, "公办园");
        }
        // Edit icons are only ever made visible here, never hidden again, so a later reply with
        // another identity does not hide them.
        if(mGardenDetails.identity_type == 2 || mGardenDetails.identity_type == 3) {
            get(R.id.iv_name_edit).setVisibility(View.VISIBLE);
            get(R.id.iv_short_name_edit).setVisibility(View.VISIBLE);
            get(R.id.iv_garden_type_edit).setVisibility(View.VISIBLE);
            get(R.id.iv_mobile_edit).setVisibility(View.VISIBLE);
            get(R.id.iv_address_edit).setVisibility(View.VISIBLE);
            get(R.id.iv_desc_edit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles results from the editor screens, keyed by the request codes set in the onEdit…
     * methods and in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An OK result from the member list propagates OK to this screen's caller and closes the
        // screen.
        if (requestCode == 1006) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // Works on a copy so that mGardenDetails still shows the old values until the presenter
        // reports the update.
        GardenDetails details = new GardenDetails(mGardenDetails);
        String text = data.getStringExtra("text");
        // An empty "text" extra sends no update, so none of these fields can be cleared to empty
        // from here.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Each branch returns early when the new text equals the current value. For example,
        // re-saving the same address sends no request.
        if (requestCode == 1001) {
            if(text.equals(details.name)) {
                return;
            }
            details.name = text;
        } else if (requestCode == 1002) {
            if(text.equals(details.short_name)) {
                return;
            }
            details.short_name = text;
        } else if (requestCode == 1003) {
            if(text.equals(details.contact_mobile)) {
                return;
            }
            details.contact_mobile = text;
        } else if (requestCode == 1004) {
            if(text.equals(details.address)) {
                return;
            }
            details.address = text;
        } else if (requestCode == 1005) {
            if(text.equals(details.description)) {
                return;
            }
            details.description = text;
        }
        onUpdateDetails(details);
    }

    private void onEditName() {
        startActivityForResult(UserInfoTextActivity.newIntent(this,
                "学校名称", mGardenDetails.name, false, false), 1001);
    }

    private void onEditShortName() {
        startActivityForResult(UserInfoTextActivity.newIntent(this,
                "学校简称", mGardenDetails.short_name, false, false), 1002);
    }

    private void onEditMobile() {
        startActivityForResult(UserInfoTextActivity.newIntent(this,
                "电话号码", mGardenDetails.contact_mobile, false, true), 1003);
    }

    private void onEditType() {
        // Repeats the identity check behind the edit icons, because the type label itself is also
        // clickable for everyone.
        if(mGardenDetails.identity_type != 2 && mGardenDetails.identity_type != 3) {
            return;
        }
        // The dialog is built once and reused. Each menu lambda copies mGardenDetails when tapped,
        // so it always starts from the latest details.
        if(mTypeDialog == null) {
            mTypeDialog = new BottomMenuDialog.Builder(mContext)
                    .addMenu("民办园", view -> {
                        mTypeDialog.dismiss();
                        GardenDetails details = new GardenDetails(mGardenDetails);
                        details.kindergarten_type = 1;
                        onUpdateDetails(details);
                    })
                    .addMenu("公办园", view -> {
                        mTypeDialog.dismiss();
                        GardenDetails details = new GardenDetails(mGardenDetails);
                        details.kindergarten_type = 2;
                        onUpdateDetails(details);
                    })
                    .create();
        }
        if(!mTypeDialog.isShowing()) {
            mTypeDialog.show();
        }
    }

    private void onEditAddress() {
        startActivityForResult(UserInfoTextActivity.newIntent(this,
                "学校地址", mGardenDetails.address, false, false), 1004);
    }

    private void onEditDesc() {
        startActivityForResult(TrainDescActivity.newInstance(this, "简介",
                mGardenDetails.description, "请输入简介"), 1005);
    }

    /**
     * The presenter must exist for the update to be sent; otherwise the edit is dropped without
     * notice.
     */
    private void onUpdateDetails(GardenDetails details) {
        if (mvpPresenter != null) {
            mvpPresenter.updateGardenDetails(details);
        }
    }

}

/*
 * Collects the kindergarten name, region, contact name and mobile, checks them, and passes them as
 * HCBasicInfo to HCEditActivity. When the user is already in the match (is_match == 1) it fetches
 * the saved entry through the presenter, prefills the form and stores match_id on the app's basic
 * user info. The region comes from an address picker or from the saved entry. When the edit screen
 * returns RESULT_OK this screen also finishes with RESULT_OK, so success travels back up the
 * chain.
 */
package com.brameno.mdyjh.ui.activity.hc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.HCBasicInfo;
import com.brameno.mdyjh.model.HCCreationRes;
import com.brameno.mdyjh.presenter.HCEditPresenter;
import com.brameno.mdyjh.ui.view.addresspicker.AddressPicker;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHCEditView;

public class HCGardenActivity extends BaseMvpActivity<HCEditPresenter> implements IHCEditView, View.OnClickListener{

    private EditText ev_garden;
    private EditText ev_name;
    private EditText ev_mobile;
    /**
     * Text shown for the chosen region; onNext treats an empty value as no region chosen.
     */
    private String mAddress;
    private String province_code;           //省行政区划代码
    private String city_code;               //市行政区划代码

    public static Intent newIntent(Context context){
        return new Intent(context, HCGardenActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_hc_garden);
        TAG = "环创园所信息";
    }

    @Override
    protected HCEditPresenter createPresenter() {
        return new HCEditPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_garden = get(R.id.ev_garden);
        EditUtils.setEditTextSingleLine(ev_garden);
        ev_name = get(R.id.ev_name);
        EditUtils.setEditTextSingleLine(ev_name);
        ev_mobile = get(R.id.ev_mobile);
        EditUtils.setEditTextSingleLine(ev_mobile);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_address).setOnClickListener(this);
        get(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Only users already in the match load a saved entry; others start with an empty form.
        if(MDApplication.getInstance().getBasicUserInfo().is_match == 1) {
            if (mvpPresenter != null) {
                mvpPresenter.getHCRes();
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_address:
                onChooseAddress();
                break;
            case R.id.tv_next:
                onNext();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }
    private void onChooseAddress(){
        AddressPicker addressPicker = new AddressPicker(this, false, false, 2);
        // The picker also returns a county code, but only the province and city codes are kept.
        addressPicker.setOnAddressPickerSureListener((address, province_code, city_code, county_code) -> {
            addressPicker.dismiss();
            mAddress = address;
            setViewText(R.id.tv_address, mAddress);
            this.province_code = province_code;
            this.city_code = city_code;
        });
        addressPicker.show();
    }

    /**
     * Checks run in form order; the first failure shows its toast and stops.
     */
    private void onNext(){
        String kindergarten_name = ev_garden.getText().toString().trim();
        if(TextUtils.isEmpty(kindergarten_name)){
            showToast("请填写幼儿园名称");
            return;
        }
        if(TextUtils.isEmpty(mAddress)){
            showToast("请选择园所位置");
            return;
        }
        String contacts_name = ev_name.getText().toString().trim();
        if(TextUtils.isEmpty(contacts_name)){
            showToast("请填写参赛人姓名");
            return;
        }
        String contacts_mobile = ev_mobile.getText().toString().trim();
        // The mobile must pass NumberUtils.isPhoneNumber, not just be non-empty.
        if(!NumberUtils.isPhoneNumber(contacts_mobile)){
            showToast("请正确填写手机号码");
            return;
        }
        HCBasicInfo data = new HCBasicInfo();
        data.setKindergarten_name(kindergarten_name);
        data.setAddress(mAddress);
        data.setProvince_code(province_code);
        data.setCity_code(city_code);
        data.setContacts_name(contacts_name);
        data.setContacts_mobile(contacts_mobile);
        // Request 100; only a RESULT_OK reply closes this screen.
        startActivityForResult(HCEditActivity.newIntent(this, data), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Any presenter failure shows a network toast and closes the form.
     */
    @Override
    public void onError() {
        showToast("网络连接异常");
        finish();
    }

    /**
     * This screen uploads nothing, so the token reply is ignored.
     */
    @Override
    public void onGetUpdateTokenResp(String tokenInfo) {

    }

    @Override
    public void onGetHCResResp(HCCreationRes data) {
        // A missing entry leaves the form empty.
        if(data == null){
            return;
        }
        // match_id is stored on the shared app-level user info.
        MDApplication.getInstance().getBasicUserInfo().match_id = data.match_id;
        // Saved entries show the region as "province-city", e.g. province A and city B give "A-B".
        mAddress = data.province_name + "-" + data.city_name;
        setViewText(R.id.tv_address, mAddress);
        province_code = data.province_code;
        city_code = data.city_code;
        ev_garden.setText(data.kindergarten_name);
        // Puts the cursor after the prefilled name.
        ev_garden.setSelection(ev_garden.getText().toString().length());
        ev_name.setText(data.contacts_name);
        ev_mobile.setText(data.contacts_mobile);
    }

    @Override
    public void onImageError() {

    }
}

/*
 * Lets a user with no settled role pick one: the garden button sends role 2 and the home button
 * sends role 1 to the presenter. When the presenter reports a role other than 1, OtherRoleActivity
 * opens for the next step. A RESULT_OK from that screen is passed back to the caller and this
 * screen closes, and PhoneLoginActivity treats that as a finished login.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.presenter.RoleChoosePresenter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IRoleChooseView;

public class RoleChooseActivity extends BaseMvpActivity<RoleChoosePresenter> implements IRoleChooseView, View.OnClickListener {
    public static Intent newIntent(Context context) {
        return new Intent(context, RoleChooseActivity.class);
    }

    @Override
    protected RoleChoosePresenter createPresenter() {
        return new RoleChoosePresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_role_choose);
        // TAG is set after the layout.
        TAG = "角色选择";
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_garden).setOnClickListener(this);
        get(R.id.tv_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: finish(); break; //返回
            case R.id.tv_garden: { //幼儿园视角
                onChooseRole(2);
            } break;
            case R.id.tv_home: { //家长视角
                onChooseRole(1);
            } break;
        }
        UserUtils.disableView(v);
    }

    private void onChooseRole(int role_type) {
        if(mvpPresenter != null) {
            mvpPresenter.onChooseRole(role_type);
        }
    }

    @Override
    public void onChooseRoleResp(int role_type) {
        // For role 1 nothing more happens here; only other roles lead to OtherRoleActivity.
        if(role_type != 1) {
            Intent intent = OtherRoleActivity.newIntent(this, true);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under 1001 is passed on; any other result keeps this screen open so
        // another role can be chosen.
        if(requestCode == 1001) {
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}

/*
 * Lets a signed-in user switch between the parent role (1) and the teacher role (2), ticking the
 * current one from the role info held by MDApplication. Picking the role already held just closes
 * the screen. Any other pick goes to the presenter, and the role list is fetched again and routed
 * on. Types 2 and 5 open MainActivity and return RESULT_OK. Type 4 opens OtherRoleActivity, and if
 * that does not return RESULT_OK the presenter is asked to reset to the role recorded when the
 * screen opened.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.presenter.RoleChangePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IRoleChangeView;
import com.brameno.mdyjh.view.IRoleResult;

public class RoleChangeActivity extends BaseMvpActivity<RoleChangePresenter> implements IRoleChangeView, View.OnClickListener {
    /**
     * Used only to match the OtherRoleActivity result in onActivityResult.
     */
    private final int REQ_CHANGE_ROLE = 2301;
    /**
     * Set once in bindViews to the role held on entry; onActivityResult sends it to onResetRole
     * when the follow-up screen is abandoned.
     */
    private int       role_type;

    public static Intent newIntent(Context context) {
        return new Intent(context, RoleChangeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_role_change);
    }

    @Override
    protected RoleChangePresenter createPresenter() {
        return new RoleChangePresenter(this);
    }

    @Override
    protected void bindViews() {
        UserRole role = MDApplication.getInstance().getRoleInfo();
        // Types 2 and 3 count as parent, e.g. type 3 gives role_type 1; every other type,
        // including 4 and 5, counts as teacher.
        if(role.user_choose_type == 2 || role.user_choose_type == 3) {
            role_type = 1;
            get(R.id.iv_checked_parent).setVisibility(View.VISIBLE);
            get(R.id.iv_checked_teacher).setVisibility(View.GONE);
        } else {
            role_type = 2;
            get(R.id.iv_checked_parent).setVisibility(View.GONE);
            get(R.id.iv_checked_teacher).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_parent).setOnClickListener(this);
        get(R.id.iv_teacher).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: finish(); break;
            case R.id.iv_parent: {
                onChangeRole(1);
            } break;
            case R.id.iv_teacher: {
                onChangeRole(2);
            } break;
        }
        UserUtils.disableView(v);
    }

    /**
     * The parameter shadows the field, so the field keeps the role from bindViews.
     */
    public void onChangeRole(int role_type) {
        UserRole roleInfo = MDApplication.getInstance().getRoleInfo();
        if(role_type == 1) {
            // Choosing the role already held sends no request and just closes.
            if(roleInfo.user_choose_type == 2 || roleInfo.user_choose_type == 3) {
                finish();
                return;
            }
        } else {
            if(roleInfo.user_choose_type == 4 || roleInfo.user_choose_type == 5) {
                finish();
                return;
            }
        }
        // With no presenter nothing happens, and no progress dialog is shown.
        if(mvpPresenter != null) {
            showProgressDialog();
            mvpPresenter.onChooseRole(role_type);
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onChooseRoleResp() {
        // The server answer carries no role, so the list is fetched again to decide where to go.
        UserUtils.onGetUserRoles(new IRoleResult() {
            @Override
            public void onSuccess(UserRole userRole) {
                onChooseRole(userRole);
            }

            @Override
            public void onFailed() {
                dismissProgressDialog();
            }
        });
    }

    private void onChooseRole(UserRole userRole) {
        dismissProgressDialog();
        if(null == userRole) return;

        // Only types 2, 5 and 4 lead anywhere; any other type, e.g. 3, just closes the dialog and
        // stays on this screen.
        if (userRole.user_choose_type == 2 || userRole.user_choose_type == 5) {
            startActivity(MainActivity.newIntent(this));
            setResult(Activity.RESULT_OK);
            finish();
        } else if(userRole.user_choose_type == 4){
            Intent intent = OtherRoleActivity.newIntent(this, true);
            startActivityForResult(intent, REQ_CHANGE_ROLE);
        }
    }

    private ProcessDialog loadingDialog = null;

    private void showProgressDialog(){
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CHANGE_ROLE) {
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Any result other than RESULT_OK, including a plain back press from
                // OtherRoleActivity, asks the presenter to restore the role held on entry.
                if(mvpPresenter != null) {
                    mvpPresenter.onResetRole(role_type);
                }
            }
        }
    }

    @Override
    public void onResetRoleResp() {
        UserUtils.onGetUserRoles(new IRoleResult() {
            @Override
            public void onSuccess(UserRole userRole) {

            }

            @Override
            public void onFailed() {

            }
        });
    }
}

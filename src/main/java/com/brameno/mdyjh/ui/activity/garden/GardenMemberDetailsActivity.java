/*
 * Shows one kindergarten member's profile and lets the viewer quit, remove that member, or change
 * their admin level. The launch intent carries the garden id, the member's user id and the row
 * position; processLogic reads them and asks the presenter for details. The details arrive in
 * onGetMemberDetails, which fills the views and decides which action buttons appear. Each action
 * opens a confirmation dialog whose listener calls the matching presenter method, and the
 * presenter answers through one of the *Resp callbacks. Those callbacks set a result holding the
 * position and an OPERATE_* code for the caller; delete and quit close the screen, while admin
 * changes reload the details.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.GardenMemberDetails;
import com.brameno.mdyjh.presenter.GardenMemberDetailsPresenter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.MemberDeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.QuitGardenDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowGardenQuitDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenMemberDetailsView;

/**
 * desc   :园所成员详情
 */
public class GardenMemberDetailsActivity extends BaseMvpSlideActivity<GardenMemberDetailsPresenter> implements View.OnClickListener, IGardenMemberDetailsView {

    /**
     * These values go back to the caller as the "operate_type" result extra, and
     * MemberListActivity switches on the same constants, so changing one here changes how the list
     * reacts.
     */
    public static final int OPERATE_QUIT = 0;//退出园所
    public static final int OPERATE_DELETE_MEMBER = 1;//删除成员
    public static final int OPERATE_SET_ADMIN = 2;//设为管理员
    public static final int OPERATE_DELETE_ADMIN = 3;//取消管理员
    public static final int OPERATE_SUPER_ADMIN = 4;//超级管理员

    /**
     * A new menu is built on every tap of the more icon, and the menu item lambdas dismiss through
     * this field, so it must still point at the shown dialog when an item is tapped.
     */
    private BottomMenuDialog mMenuDialog;
    private String kindergarten_id;
    /**
     * Starts as an empty object so processLogic can store the requested user id before any details
     * arrive; onGetMemberDetails later replaces it with the response object, including its
     * user_id.
     */
    private GardenMemberDetails mData = new GardenMemberDetails();
    /**
     * Row index in the caller's list, echoed back in every result; it is -1 when the extra is
     * missing, and the list ignores results with -1.
     */
    private int mPosition;

    /**
     * The extra keys written here must match the ones read in processLogic.
     */
    public static Intent newIntent(Context context, String kindergarten_id, String user_id, int position) {
        Intent intent = new Intent(context, GardenMemberDetailsActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_member_details);
        TAG = "园所成员详情";
    }

    @Override
    protected GardenMemberDetailsPresenter createPresenter() {
        return new GardenMemberDetailsPresenter(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_quit).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        kindergarten_id = getIntent().getStringExtra("kindergarten_id");
        mData.user_id = getIntent().getStringExtra("user_id");
        mPosition = getIntent().getIntExtra("position", -1);
        // The request is sent only after both ids have been read from the intent.
        getData();
    }

    private void getData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetMemberDetails(kindergarten_id, mData.user_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_quit://退出园所
                onQuitGarden();
                break;
            case R.id.tv_delete://删除成员
                onDeleteMember();
                break;
            case R.id.iv_more://编辑管理员
                onEditAdmin();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onEditAdmin() {
        // Cleared first so that when no branch below builds a menu nothing opens, instead of the
        // previous menu reappearing.
        mMenuDialog = null;
        // With account role 10 a menu is offered only when the member's identity_type is 3; with
        // any other role it is offered whenever type is 1 or 2. Example: role 10 viewing a member
        // with identity_type 2 and type 2 leaves mMenuDialog null, so nothing is shown.
        if (MDApplication.getInstance().getBasicUserInfo().account_role == 10) {
            if (mData.identity_type == 3) {
                if (mData.type == 2) {//管理员
                    showAdminMenu();
                } else if (mData.type == 1) {//普通成员
                    showNormalMenu();
                }
            }
        } else {
            if (mData.type == 2) {//管理员
                showAdminMenu();
            } else if (mData.type == 1) {//普通成员
                showNormalMenu();
            }
        }

        if (mMenuDialog != null && !mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    /**
     * Members of type 2 get two choices, cancel admin or set super admin; each item dismisses the
     * menu before opening its own confirmation dialog.
     */
    private void showAdminMenu() {
        mMenuDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("取消管理员资格", view -> {
                    mMenuDialog.dismiss();
                    onCancelAdmin();
                })
                .addMenu("设为超级管理员", view -> {
                    mMenuDialog.dismiss();
                    onSetSuperAdmin();
                })
                .create();
    }

    /**
     * Members of type 1 get set admin or set super admin, built the same way as the admin menu.
     */
    private void showNormalMenu() {
        mMenuDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu("设为管理员", view -> {
                    mMenuDialog.dismiss();
                    onSetAdmin();
                })
                .addMenu("设为超级管理员", view -> {
                    mMenuDialog.dismiss();
                    onSetSuperAdmin();
                }).create();
    }

    /**
     * 设为超级管理员
     */
    private void onSetSuperAdmin() {
        // Nothing is sent until the dialog listener fires; the server outcome then arrives in
        // onSetSuperAdminResp.
        MemberDeleteDialog dialog = MemberDeleteDialog.newInstance(this, R.string.member_set_super_admin,
                mData.realname, getString(R.string.member_set_super_admin_tips));
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onSetSuperAdmin(kindergarten_id, mData.user_id);
            }
        });
        dialog.show();
    }

    /**
     * 设为管理员
     */
    private void onSetAdmin() {
        MemberDeleteDialog dialog = MemberDeleteDialog.newInstance(this, R.string.member_set_admin,
                mData.realname, getString(R.string.member_set_admin_tips));
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onSetAdmin(kindergarten_id, mData.user_id);
            }
        });
        dialog.show();
    }

    /**
     * 取消管理员资格
     */
    private void onCancelAdmin() {
        MemberDeleteDialog dialog = MemberDeleteDialog.newInstance(this, R.string.member_cancel_admin,
                mData.realname, getString(R.string.member_cancel_admin_tips));
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onCancelAdmin(kindergarten_id, mData.user_id);
            }
        });
        dialog.show();
    }

    /**
     * 退出园所
     */
    private void onQuitGarden() {
        // For identity_type 3 only an informational dialog opens and no quit request is sent;
        // every other member gets a confirmation that calls the presenter.
        if (mData.identity_type == 3) {
            ShowGardenQuitDialog.newInstance(this).show();
            return;
        }
        QuitGardenDialog dialog = QuitGardenDialog.newInstance(this);
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onQuitGarden(kindergarten_id, mData.user_id);
            }
        });
        dialog.show();
    }

    /**
     * 删除成员
     */
    private void onDeleteMember() {
        // The confirmation shows the member's realname; after confirming, the presenter's reply
        // comes back in onDeleteMemberResp.
        MemberDeleteDialog dialog = MemberDeleteDialog.newInstance(this, R.string.member_delete,
                mData.realname, getString(R.string.member_delete_tips));
        dialog.setListener(() -> {
            if (mvpPresenter != null) {
                mvpPresenter.onDeleteMember(kindergarten_id, mData.user_id);
            }
        });
        dialog.show();
    }

    /**
     * All three action buttons are hidden first, so a reload after an admin change starts from a
     * clean state and a null response leaves them hidden.
     */
    @Override
    public void onGetMemberDetails(GardenMemberDetails data) {
        get(R.id.tv_delete).setVisibility(View.GONE);
        get(R.id.iv_more).setVisibility(View.GONE);
        get(R.id.tv_quit).setVisibility(View.GONE);
        // A null response keeps the previous mData and leaves the displayed text unchanged.
        if (data == null) return;
        mData = data;
        Glide.with(this).load(mData.portrait_url).into(getImageView(R.id.iv_image));
        setViewText(R.id.tv_title, mData.realname);
        setViewText(R.id.tv_name, mData.realname);
        // Sex code 1 shows male and 2 shows female; any other value, 0 included, shows the
        // undisclosed label.
        if (mData.sex == 1) {
            setViewText(R.id.tv_sex, "男");
        } else if (mData.sex == 2) {
            setViewText(R.id.tv_sex, "女");
        } else {
            setViewText(R.id.tv_sex, "保密");
        }
        setViewText(R.id.tv_post, mData.kindergarten_type_name);
        setViewText(R.id.tv_mobile, mData.mobile);
        setViewText(R.id.tv_invitation, mData.mode_str);
        // With no inviter name, the inviter view keeps whatever text it already had.
        if (!TextUtils.isEmpty(mData.invitation_realname)) {
            setViewText(R.id.tv_inviter, "邀请人：" + mData.invitation_realname);
        }

        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        int account_role = MDApplication.getInstance().getBasicUserInfo().account_role;
        // On one's own profile, quit is always shown, and the more icon appears only when the role
        // is not 10 and identity_type is not 3.
        if (user_id.equals(mData.user_id)) {
            get(R.id.tv_quit).setVisibility(View.VISIBLE);
            if (account_role != 10
                    && mData.identity_type != 3) {
                get(R.id.iv_more).setVisibility(View.VISIBLE);
            }
        } else {
            // For another member, role 10 gets delete plus more when identity_type is 3, and
            // delete alone when identity_type is 2 and type is 1. Other roles get both unless type
            // is 3. Example: a non-10 role viewing a type 2 member sees delete and more.
            if (account_role == 10) {
                if (mData.identity_type == 3) {
                    get(R.id.tv_delete).setVisibility(View.VISIBLE);
                    get(R.id.iv_more).setVisibility(View.VISIBLE);
                } else if (mData.identity_type == 2) {
                    if (mData.type == 1) {
                        get(R.id.tv_delete).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mData.type != 3) {
                    get(R.id.tv_delete).setVisibility(View.VISIBLE);
                    get(R.id.iv_more).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The list removes the row at mPosition, and this screen closes.
     */
    @Override
    public void onDeleteMemberResp() {
        showToast("删除成功");
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("operate_type", OPERATE_DELETE_MEMBER);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The screen stays open and reloads the details so the buttons and menu match the new type. A
     * later action's setResult replaces this one, and the result in place when the screen finishes
     * is what the list receives.
     */
    @Override
    public void onSetAdminResp() {
        showToast("设置成功");
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("operate_type", OPERATE_SET_ADMIN);
        setResult(RESULT_OK, intent);
        getData();
    }

    @Override
    public void onCancelAdminResp() {
        showToast("操作成功");
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("operate_type", OPERATE_DELETE_ADMIN);
        setResult(RESULT_OK, intent);
        getData();
    }

    @Override
    public void onSetSuperAdminResp() {
        showToast("操作成功");
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("operate_type", OPERATE_SUPER_ADMIN);
        setResult(RESULT_OK, intent);
        getData();
    }

    /**
     * No toast is shown here; the list reacts to OPERATE_QUIT by finishing as well.
     */
    @Override
    public void onQuitGardenResp() {
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("operate_type", OPERATE_QUIT);
        setResult(RESULT_OK, intent);
        finish();
    }
}

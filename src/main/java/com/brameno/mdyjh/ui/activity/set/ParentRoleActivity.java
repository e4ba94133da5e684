/*
 * A step-by-step form for a child's details that shows only the steps the user has not yet
 * completed. processLogic asks the presenter for a UserInfoStep. onGetInfoStepResp then builds the
 * needed fragments from completion_type: 0 gives three pages, 1 gives two, 2 gives one, and 3 or
 * more goes straight to MainActivity. Each fragment writes into the shared mUserChildInfo through
 * its listener. onNext checks the current step and asks the presenter to save or update it.
 * onUpdateChildInfoResp then advances the pager, or on the last page reloads the user roles and
 * opens the main screen.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.UserChildInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.presenter.ParentRolePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.ParentRoleOneFragment;
import com.brameno.mdyjh.ui.fragment.ParentRoleThreeFragment;
import com.brameno.mdyjh.ui.fragment.ParentRoleTwoFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IParentRoleView;
import com.brameno.mdyjh.view.IRoleResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证
 */
public class ParentRoleActivity extends BaseMvpActivity<ParentRolePresenter> implements IParentRoleView,
        View.OnClickListener {
    /**
     * Collects fields from every fragment and is sent whole on each save or update.
     */
    private UserChildInfo mUserChildInfo = new UserChildInfo();
    private NoScrollViewPager viewPager; // fragment 容器
    private PagerFragmentAdapter mAdapter;
    /**
     * Index into mFragments. Only code moves it, incremented in onUpdateChildInfoResp and
     * decremented in onBack.
     */
    private int mPosition = 0;
    /**
     * Stays null until the presenter responds, and onNext does nothing while it is null.
     */
    private UserInfoStep mUserInfoStep;
    private boolean canBack = false;
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context)
    {
        return new Intent(context, ParentRoleActivity.class);
    }
    /**
     * Passing true shows the back image. Without the extra, processLogic reads false and hides it.
     */
    public static Intent newIntent(Context context, boolean canBack)
    {
        Intent intent = new Intent(context, ParentRoleActivity.class);
        intent.putExtra("can_back", canBack);
        return intent;
    }

    @Override
    protected ParentRolePresenter createPresenter() {
        return new ParentRolePresenter(this);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_parent_role);
        TAG = "家长身份";
    }

    @Override
    protected void bindViews() {
        viewPager = (NoScrollViewPager) get(R.id.view_pager);
        // There are at most three pages, so a limit of 3 keeps every page's fragment attached
        // while moving between them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void processLogic()
    {
        canBack = getIntent().getBooleanExtra("can_back", false);
        if (canBack) {
            get(R.id.iv_back).setVisibility(View.VISIBLE);
        } else {
            get(R.id.iv_back).setVisibility(View.GONE);
        }
        if (mvpPresenter != null) {
            mvpPresenter.onGetInfoStep();
        }
    }

    @Override
    protected void setListener()
    {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_confirm).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position)
            {
                // Also fires for setCurrentItem calls, so the title and button follow each
                // programmatic step.
                onRefreshView(position);
            }
        });
    }

    private void onRefreshView(int position)
    {
        // For example, with two pages, position 0 shows "1/2" with "下一步", and position 1 shows
        // "2/2" with "确认提交".
        setViewText(R.id.tv_title, (position + 1) + "/" + mFragments.size());
        if (position == mFragments.size() - 1) {
            setViewText(R.id.tv_confirm, "确认提交");
        } else {
            setViewText(R.id.tv_confirm, "下一步");
        }
    }

    @Override
    public void onClick(View view)
    {
        int vId = view.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_confirm) {
            onNext();
        }
        UserUtils.disableView(view);
    }

    private void onBack()
    {
        if (mPosition == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(--mPosition);
        }
    }

    private void onNext()
    {
        if (mUserInfoStep == null) {
            return;
        }
        // Pages start at the first incomplete step, so adding mPosition maps the page to its step.
        // For example, completion_type 1 on page 1 gives 2, the address step.
        int completion_type = mPosition + mUserInfoStep.completion_type;
        // The address step needs all three region codes, which ParentRoleThreeFragment supplies
        // together.
        if (completion_type == 2) {
            if (TextUtils.isEmpty(mUserChildInfo.province_code) || TextUtils.isEmpty(mUserChildInfo.city_code)
                    || TextUtils.isEmpty(mUserChildInfo.district_code)) {
                showToast("请选择宝宝所在城市");
            } else {
                if (mvpPresenter != null) {
                    // Updates refer to the child_id kept in mUserInfoStep, refreshed from each
                    // update response.
                    mvpPresenter.onUpdateChildInfo(mUserChildInfo, mUserInfoStep.child_id, mPosition);
                }
            }
        } else if (completion_type == 1) {
            if (TextUtils.isEmpty(mUserChildInfo.child_sex)) {
                showToast("请选择宝宝性别");
            } else if (TextUtils.isEmpty(mUserChildInfo.child_relation)) {
                showToast("请选择您与宝宝的关系");
            } else {
                if (mvpPresenter != null) {
                    mvpPresenter.onUpdateChildInfo(mUserChildInfo, mUserInfoStep.child_id, mPosition);
                }
            }
        } else if (completion_type == 0) {
            // Step 0 creates the child record, so it uses onSaveChildInfo, which is not given a
            // child_id.
            if (TextUtils.isEmpty(mUserChildInfo.child_name) || TextUtils.isEmpty(mUserChildInfo.child_birth)) {
                showToast("请完善宝宝姓名和生日");
            } else {
                if (mvpPresenter != null) {
                    mvpPresenter.onSaveChildInfo(mUserChildInfo, mPosition);
                }
            }
        }
    }

    /**
     * Left empty so the system back button does nothing; the visible back image is the only way
     * out.
     */
    @Override
    public void onBackPressed() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError() { }

    @Override
    public void onGetInfoStepResp(UserInfoStep data)
    {
        // On a null response no pages are built, and onNext stays inert.
        if (data == null){
            return;
        }
        mUserInfoStep = data;
        // The thresholds 1, 2 and 3 add each later page cumulatively. For example, completion_type
        // 1 skips ParentRoleOneFragment and adds the Two and Three pages.
        if (data.completion_type < 1) {
            ParentRoleOneFragment mFragment = new ParentRoleOneFragment();
            mFragment.setOnDataListener(new ParentRoleOneFragment.OnDataListener() {
                @Override
                public void onHead(String imgUrl) {
                    mUserChildInfo.child_image = imgUrl;
                }

                @Override
                public void onName(String name) {
                    mUserChildInfo.child_name = name;
                }

                @Override
                public void onBirthday(String birth) {
                    mUserChildInfo.child_birth = birth;
                }
            });
            mFragments.add(mFragment);
        }
        if (mUserInfoStep.completion_type < 2) {
            ParentRoleTwoFragment mFragment = new ParentRoleTwoFragment();
            mFragment.setOnDataListener(new ParentRoleTwoFragment.OnDataListener() {
                @Override
                public void onSex(int type) {
                    mUserChildInfo.child_sex = String.valueOf(type);
                }

                @Override
                public void onRelation(int type) {
                    mUserChildInfo.child_relation = String.valueOf(type);
                }
            });
            mFragments.add(mFragment);
        }
        if (mUserInfoStep.completion_type < 3) {
            ParentRoleThreeFragment mFragment = new ParentRoleThreeFragment();
            mFragment.setOnDataListener(new ParentRoleThreeFragment.OnDataListener() {
                @Override
                public void onAddress(String province, String city, String county) {
                    mUserChildInfo.province_code = province;
                    mUserChildInfo.city_code = city;
                    mUserChildInfo.district_code = county;
                }

                @Override
                public void onGarden(String kindergaten_name) {
                    mUserChildInfo.child_kindergaten_name = kindergaten_name;
                }

                @Override
                public void onClass(String class_name) {
                    mUserChildInfo.child_class_name = class_name;
                }
            });
            mFragments.add(mFragment);
        }

        // At 3 or more no fragment was added, so the form is skipped.
        if (mUserInfoStep.completion_type >= 3) {
            gotoMain();
        } else {
            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            viewPager.setAdapter(mAdapter);
            // Setting the adapter does not fire onPageSelected for the first page, so the title
            // and button are set here.
            onRefreshView(0);
        }
    }

    @Override
    public void onUpdateChildInfoResp(int position, UserInfoStep data)
    {
        if (data != null) {
            // Keeps the returned child_id so later update calls refer to the same child.
            mUserInfoStep.child_id = data.child_id;
        }
        // On the last page, user roles are reloaded before leaving. If that fails, the user stays
        // on the page and sees a toast.
        if (position == mFragments.size() - 1) {
            UserUtils.onGetUserRoles(new IRoleResult() {
                @Override
                public void onSuccess(UserRole role) {
                    gotoMain();
                }
                @Override
                public void onFailed() {
                    showToast("保存失败");
                }
            });
        } else {
            // Pre-increment keeps mPosition equal to the page being shown.
            viewPager.setCurrentItem(++mPosition);
        }
    }

    private void gotoMain()
    {
        Intent intent = new Intent(this, MainActivity.class);
        // A "push_open" bundle received by this screen is passed on to MainActivity unchanged.
        if (getIntent().getBundleExtra("push_open") != null) {
            intent.putExtra("push_open", getIntent().getBundleExtra("push_open"));
        }
        startActivity(intent);
        // The caller receives RESULT_OK before this screen finishes.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Walks a user through a paged profile form of up to three steps: name and birthday, sex and city,
 * then kindergarten and class. It leaves out the first completion_type steps reported by the
 * server. The fragments write their inputs into one shared UserInfo through listeners. The confirm
 * button validates the current step and has the presenter save it, and each saved step moves the
 * pager on until the last one, after which roles are fetched and the main screen opens. The step
 * request goes out in processLogic, and its reply builds the pages, so nothing can be submitted
 * until it arrives.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.presenter.OtherRolePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.OtherRoleOneFragment;
import com.brameno.mdyjh.ui.fragment.OtherRoleThreeFragment;
import com.brameno.mdyjh.ui.fragment.OtherRoleTwoFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IOtherRoleView;
import com.brameno.mdyjh.view.IRoleResult;

import java.util.ArrayList;
import java.util.List;

public class OtherRoleActivity extends BaseMvpActivity<OtherRolePresenter> implements IOtherRoleView,
        View.OnClickListener {
    private NoScrollViewPager viewPager;
    /**
     * Index of the current page within mFragments, not of the form step. It starts at 0 even when
     * earlier steps are left out.
     */
    private int mPosition = 0;
    private boolean canBack = false;
    /**
     * One object filled by every fragment and sent whole on each save.
     */
    private UserInfo mUserInfo = new UserInfo();
    private List<Fragment> mFragments = new ArrayList<>();
    private PagerFragmentAdapter mAdapter;
    /**
     * Null until onGetInfoStepResp runs. onNext does nothing while it is null.
     */
    private UserInfoStep mUserInfoStep;

    public static Intent newIntent(Context context) {
        return new Intent(context, OtherRoleActivity.class);
    }

    public static Intent newIntent(Context context, boolean isBack) {
        Intent intent = new Intent(context, OtherRoleActivity.class);
        intent.putExtra("can_back", isBack);
        return intent;
    }

    @Override
    protected OtherRolePresenter createPresenter() {
        return new OtherRolePresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_other_role);
        TAG = "教师身份";
    }

    @Override
    protected void bindViews() {
        viewPager = (NoScrollViewPager) get(R.id.view_pager);
        // With at most three pages, a limit of 3 keeps every page and its listener-filled inputs
        // alive.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void processLogic() {
        // Defaults to false. OneKeyLoginPreActivity passes true.
        canBack = getIntent().getBooleanExtra("can_back", false);
        if (canBack) {
            get(R.id.iv_back).setVisibility(View.VISIBLE);
        } else {
            get(R.id.iv_back).setVisibility(View.GONE);
        }
        if (mvpPresenter != null) {
            // The reply to this request creates the pages. Without it the pager has no adapter.
            mvpPresenter.onGetInfoStep();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_confirm).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title counter and button label in step with the page shown.
                onRefreshView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onRefreshView(int position) {
        // Example: with 2 pages, position 0 shows "1/2" and the next-step label, and position 1
        // shows "2/2" and the submit label.
        setViewText(R.id.tv_title, (position + 1) + "/" + mFragments.size());
        if (position == (mFragments.size() - 1)) {
            setViewText(R.id.tv_confirm, "确认提交");
        } else {
            setViewText(R.id.tv_confirm, "下一步");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                onNext();
                break;
            default:
                break;
        }
        // Called after every click, including back.
        UserUtils.disableView(v);
    }

    /**
     * The back key is swallowed. Only iv_back, visible when can_back is true, leaves the screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void onBack() {
        // On the first page it finishes; otherwise it moves the pager back and decrements
        // mPosition.
        if (mPosition == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(--mPosition);
        }
    }

    private void onNext() {
        /**bit: 0、姓名和生日；1、性别和所在城市；2、所在幼儿园     */
        if (mUserInfoStep == null) {
            return;
        }
        // Maps the page index to the form step by adding the steps left out. For example, with
        // completion_type 1 the first page is step 1, so mPosition 0 validates sex and city. Step
        // 2 has no check here.
        int position = mPosition + mUserInfoStep.completion_type;
        if (position == 1) {
            if (mUserInfo.sex == 0) {
                showToast("请选择您的性别");
                return;
            }
            // The check fails if any of the three address parts is empty.
            if (TextUtils.isEmpty(mUserInfo.province) ||
                    TextUtils.isEmpty(mUserInfo.city) || TextUtils.isEmpty(mUserInfo.district)) {
                showToast("请选择您所在城市");
                return;
            }
        } else if (position == 0) {
            if (TextUtils.isEmpty(mUserInfo.realname) || TextUtils.isEmpty(mUserInfo.birthday)) {
                showToast("请完善姓名和生日");
                return;
            }
        }
        if (mvpPresenter != null) {
            // Sends the page index, which the reply passes back to onUpdateUserInfoResp.
            mvpPresenter.onUpdateUserInfo(mUserInfo, mPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUpdateUserInfoResp(int position) {
        // With 3 pages, position 2 triggers the role fetch, while smaller positions advance the
        // pager and mPosition together. The returned role is ignored, so any success opens main.
        if (position == (mFragments.size() - 1)) {/** 请求接口查询用户是否有角色*/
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
            viewPager.setCurrentItem(++mPosition);
        }
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the push_open bundle only when the caller supplied one.
        if (getIntent().getBundleExtra("push_open") != null) {
            intent.putExtra("push_open", getIntent().getBundleExtra("push_open"));
        }
        startActivity(intent);
        // RESULT_OK lets a caller such as OneKeyLoginPreActivity finish as well.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError() {

    }

    /**
     * fragment {
     * 0：姓名、生日，1：性别、城市，2：幼儿园、班级
     * }
     */
    @Override
    public void onGetInfoStepResp(UserInfoStep data) {
        // On a null reply no pages are built, and the screen stays empty.
        if (data == null) {
            return;
        }
        mUserInfoStep = data;
        // Each threshold adds one page. completion_type 0 gives all three pages, 1 gives pages two
        // and three, and 2 gives only page three. A value of 3 or more adds none, and main opens
        // directly.
        if (data.completion_type < 1) {
            OtherRoleOneFragment one = new OtherRoleOneFragment();
            one.setOnDataListener(new OtherRoleOneFragment.OnDataListener() {
                @Override
                public void onHead(String url) {
                    mUserInfo.headimgurl = url;
                }

                @Override
                public void onName(String name) {
                    mUserInfo.realname = name;
                }

                @Override
                public void onBirthday(String birthday) {
                    mUserInfo.birthday = birthday;
                }
            });
            mFragments.add(one);
        }
        if (mUserInfoStep.completion_type < 2) {
            OtherRoleTwoFragment two = new OtherRoleTwoFragment();
            two.setOnDataListener(new OtherRoleTwoFragment.OnDataListener() {
                @Override
                public void onSex(int sex) {
                    mUserInfo.sex = sex;
                }

                @Override
                public void onAddress(String province, String city, String district) {
                    mUserInfo.province = province;
                    mUserInfo.city = city;
                    mUserInfo.district = district;
                }
            });
            mFragments.add(two);
        }
        if (mUserInfoStep.completion_type < 3) {
            OtherRoleThreeFragment three = new OtherRoleThreeFragment();
            three.setOnDataListener(new OtherRoleThreeFragment.OnDataListener() {
                @Override
                public void onGarden(String gName) {
                    mUserInfo.kindergarten_name = gName;
                }

                @Override
                public void onClass(String cName) {
                    mUserInfo.class_name = cName;
                }
            });
            mFragments.add(three);
        }
        if (mUserInfoStep.completion_type >= 3) {
            gotoMain();
        } else {
            // The adapter gets the same list that onRefreshView and onUpdateUserInfoResp size
            // against. The first page's title and button are then set directly.
            mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            viewPager.setAdapter(mAdapter);
            onRefreshView(0);
        }
    }
}

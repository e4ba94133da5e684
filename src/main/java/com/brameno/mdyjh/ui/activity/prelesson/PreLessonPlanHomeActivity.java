/*
 * Collects the basic settings of a lesson-preparation plan: age group and semester, subject area,
 * cover image and an optional template. It saves them through the presenter, then opens the plan
 * editor. Launch extras set the mode: "type" chooses whether the first details load by template id
 * or by plan id. "opt_type" 1 shows a create button, while 2 shows a next-step button and locks
 * the template choice. Pickers, presenter responses and activity results all write into one shared
 * PreLessonData, and each asynchronous picker or dialog is built when its data arrives and then
 * reused.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.manager.AppManager;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.PickerBean;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.presenter.prelesson.PreLessonPlanPresenter;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.PreLessonCoverDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建备课方案首页
 */
public class PreLessonPlanHomeActivity extends BaseMvpActivity<PreLessonPlanPresenter> implements IPreLessonPlanView, View.OnClickListener {

    private String mUserPlanId;
    private PlanData mPlanData;
    private int mType;

    private OptionsPickerView mYearDialog;
    private PreLessonData mPreLessonData;
    /**
     * Picker columns: each age group's position plus one becomes age_type, and each semester
     * choice's position becomes semester_type.
     */
    private PickerBean mYearItems;

    /**
     * Holds the latest subject response; the subject picker's callback indexes into this list, so
     * the two are replaced together.
     */
    private List<PreLessonSubject> mSubjectItems = new ArrayList();
    private OptionsPickerView mSubjectDialog;

    private CheckBox m_CheckBox;
    private TextView m_TextView;
    private boolean isCus;//不使用模板

    /**
     * Cover choices from the last non-null cover response; the cover dialog is built once with
     * whatever list is held at that moment.
     */
    private List<PreLessonCover> mCoverList;
    private PreLessonCoverDialog mDialog;

    //备课方案
    public static Intent newIntent(Context context, String planId, String sys_plan_id, String sys_plan_title, int type, int opt_type) {
        Intent intent = new Intent(context, PreLessonPlanHomeActivity.class);
        intent.putExtra("plan_id", planId);
        intent.putExtra("sys_plan_id", sys_plan_id);
        intent.putExtra("activity_title", sys_plan_title);
        intent.putExtra("type", type);
        intent.putExtra("opt_type", opt_type);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_plan_home);
    }

    @Override
    protected PreLessonPlanPresenter createPresenter() {
        return new PreLessonPlanPresenter(this);
    }

    @Override
    protected void bindViews() {
        m_CheckBox = findViewById(R.id.cb_tmp);
        // Starts checked, which means a template is used; isCus stays false until the box is
        // cleared.
        m_CheckBox.setChecked(true);
        m_TextView = findViewById(R.id.tv_commit);
        // Missing extra defaults to 1; values other than 1 and 2 keep the layout's own button
        // text.
        int opt = getIntent().getIntExtra("opt_type", 1);
        if (1 == opt) {
            m_TextView.setText("创建");
        } else if (2 == opt) {
            m_TextView.setText("下一步");
        }
    }

    @Override
    protected void setListener() {
        m_CheckBox.setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_plan_name).setOnClickListener(this);
        get(R.id.fl_cover).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        get(R.id.tv_year).setOnClickListener(this);
        get(R.id.tv_subject).setOnClickListener(this);
        get(R.id.tv_preview).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        AppManager.getAppManager().addActivity(this);
        mPreLessonData = new PreLessonData();
        mPreLessonData.plan_id = getIntent().getStringExtra("plan_id");
        mPreLessonData.sys_plan_id = getIntent().getStringExtra("sys_plan_id");
        mPreLessonData.activity_title = getIntent().getStringExtra("activity_title");

        mType = getIntent().getIntExtra("type", 2);
        // With the default of 2, an intent lacking "type" loads the existing user plan by plan_id.
        String tmp_id = mType == 1 ? mPreLessonData.sys_plan_id : mPreLessonData.plan_id;
        if (mvpPresenter != null) mvpPresenter.onGetPreLessonDetails(mType, tmp_id);

        //查看功能屏蔽按钮
        TextView textView = findViewById(R.id.tv_cus_text);
        // Only create mode keeps tv_cus_text visible; INVISIBLE still reserves its space in the
        // layout.
        int type = getIntent().getIntExtra("opt_type", 1);
        if (type != 1) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click; 2 is the next-step mode, where the template and plan choices cannot
        // change.
        int userType = getIntent().getIntExtra("opt_type", 1);
        switch (v.getId()) {
            case R.id.cb_tmp:
                // The click has already toggled the box, so it is forced back to checked to keep
                // the template in use.
                if (userType == 2) {
                    m_CheckBox.setChecked(true);
                    showToast("不支持修改，请返回重新选择");
                    return;
                }

                // isCus ends as the inverse of the box. Checked shows the template row and plan
                // name and clears isCus; unchecked hides them and sets it.
                isCus = m_CheckBox.isChecked();
                if (m_CheckBox.isChecked()) {
                    get(R.id.linearlayout_tmp).setVisibility(View.VISIBLE);
                    get(R.id.tv_plan_name).setVisibility(View.VISIBLE);
                    isCus = false;
                } else {
                    get(R.id.tv_plan_name).setVisibility(View.GONE);
                    get(R.id.linearlayout_tmp).setVisibility(View.GONE);
                    isCus = true;
                }
                break;
            case R.id.fl_cover://封面
                onCheckCover();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit://创建/下一步
                onCommit();
                break;
            case R.id.tv_plan_name://选择计划
                if (userType == 2) return;
                // The plan chooser receives the whole PreLessonData, so age group and subject must
                // be set first; its result returns under request code 2001.
                if (mPreLessonData.age_type == 0) {
                    showToast("请先选择学龄");
                    return;
                }

                if (TextUtils.isEmpty(mPreLessonData.subject_id)) {
                    showToast("请先选择领域");
                    return;
                }

                startActivityForResult(PlanChooseActivity.newIntent(this, mPreLessonData, userType), 2001);
                break;
            case R.id.tv_preview:
                onPreview();
                break;
            case R.id.tv_subject://领域
                onSubject();
                break;
            case R.id.tv_year://学龄
                onChooseYear();
                break;
        }

        UserUtils.disableView(v);
    }

    private void onPreview() {
        if (mPreLessonData.age_type == 0) {
            showToast("请先选择学龄");
            return;
        }

        if (TextUtils.isEmpty(mPreLessonData.subject_id)) {
            showToast("请先选择领域");
            return;
        }

        // A template is required unless the box was cleared for a custom plan.
        if (TextUtils.isEmpty(mPreLessonData.sys_plan_id) && !isCus) {
            showToast("请先选择模板");
            return;
        }
    }

    private void onCommit() {
        int userType = getIntent().getIntExtra("opt_type", 1);
        if (mPreLessonData.age_type == 0) {
            showToast("请先选择学龄");
            return;
        }

        if (TextUtils.isEmpty(mPreLessonData.subject_id)) {
            showToast("请先选择领域");
            return;
        }

        // The template check applies only in create mode, since next-step mode cannot change the
        // template.
        if (TextUtils.isEmpty(mPreLessonData.sys_plan_id) && !isCus && userType == 1) {
            showToast("请先选择模板");
            return;
        }

        if (mvpPresenter != null) {
            // Without a plan id, a new user plan is created from the basics; with one, the details
            // are saved in place. Both responses open the editor under request code 3001.
            if (TextUtils.isEmpty(mPreLessonData.plan_id)) {
                String sys_plan = mPreLessonData.sys_plan_id;
                // A cleared box sends an empty template id, even if one was chosen earlier or came
                // with the intent.
                if (isCus) {
                    sys_plan = "";
                }

                mvpPresenter.onSaveUserPlanBasics(sys_plan, mPreLessonData);
            } else {
                mvpPresenter.onSavePrelessonDetails(mPreLessonData.plan_id, mPreLessonData);
            }
        }
    }

    //选择年龄及学期
    private void onChooseYear() {
        // Built once on first use, so the picker keeps the previous selection between openings.
        if (mYearDialog == null) {
            mYearItems = new PickerBean();

            mYearItems.options1Items.add("托班");
            mYearItems.options1Items.add("小班");
            mYearItems.options1Items.add("中班");
            mYearItems.options1Items.add("大班");
            mYearItems.options1Items.add("学前班");
            mYearItems.options2Items.add("不限");
            mYearItems.options2Items.add("上");
            mYearItems.options2Items.add("下");

            mYearDialog = new OptionsPickerBuilder(mContext, (options1, option2, options3, v) -> {
                // Semester 0 means unrestricted and shows the age group alone. For example,
                // options1 2 and option2 1 give age_type 3, semester_type 1 and the text 中班（上）.
                String tx = (option2 == 0) ? mYearItems.options1Items.get(options1) :
                        mYearItems.options1Items.get(options1) + "（" +
                                mYearItems.options2Items.get(option2) + "）";

                // Adding one keeps 0 free to mean not chosen, which the commit, preview and plan
                // checks test for.
                mPreLessonData.age_type = options1 + 1;
                mPreLessonData.semester_type = option2;
                setViewText(R.id.tv_year, tx);
            }).setContentTextSize(20)
                    .setCyclic(false, false, false)
                    .build();
            mYearDialog.setNPicker(mYearItems.options1Items,
                    mYearItems.options2Items, null);
        }

        mYearDialog.show();
    }

    //选择封面
    private void onCheckCover() {
        // The first tap only fetches the covers, and the response opens the dialog; later taps
        // reuse the cached list.
        if (mCoverList == null || mCoverList.size() == 0) {
            if (mvpPresenter != null) mvpPresenter.onGetPreLessonCover();
        } else {
            onShowCoverDialog();
        }
    }

    //选择领域
    private void onSubject() {
        // The first tap only requests subjects, and the response builds and shows the picker;
        // later taps show that picker again.
        if (mSubjectDialog == null && mvpPresenter != null) {
            mvpPresenter.onGetPreLessonSubject();
        } else
            mSubjectDialog.show();
    }

    private void onShowCoverDialog() {
        if (mDialog == null) {
            // A non-negative index takes a listed cover and shows it with rounded corners. Index
            // -1 opens the album for a single custom photo, which returns under request code 1002.
            mDialog = new PreLessonCoverDialog(this, mCoverList, index -> {
                if (index > -1) {
                    mPreLessonData.cover_img_url = mCoverList.get(index).cover_img_url;
                    Glide.with(mContext).load(mCoverList.get(index).cover_img_url)
                            .apply(BitmapUtils.getRoundOption(4)).into(getImageView(R.id.iv_image));
                } else
                    EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                            .setCount(1)
                            .setVideo(false)
                            .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                            .start(1002);
            });
        }

        mDialog.showPopupWindow();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onGetPreLessonPlanResp(List<PreLessonPlan> dataList) {
    }

    @Override
    public void onGetPreLessonCoverResp(List<PreLessonCover> dataList) {
        // A null list is ignored, so the next tap requests covers again.
        if (dataList == null) return;

        mCoverList = dataList;
        onShowCoverDialog();
    }

    @Override
    public void onGetPreLessonDetailsResp(PreLessonData data) {
        if (data == null) return;

        // Each field is copied only if the user has not picked it yet, so a late response keeps
        // choices made meanwhile; the title is always replaced.
        if (mPreLessonData.age_type == 0 && data.age_type != 0) {
            mPreLessonData.age_type = data.age_type;
            mPreLessonData.semester_type = data.semester_type;
        }

        if (TextUtils.isEmpty(mPreLessonData.subject_id) && !TextUtils.isEmpty(data.subject_id)) {
            mPreLessonData.subject_id = data.subject_id;
            mPreLessonData.subject_name = data.subject_name;
        }

        if (TextUtils.isEmpty(mPreLessonData.cover_img_url) && !TextUtils.isEmpty(data.cover_img_url)) {
            mPreLessonData.cover_img_url = data.cover_img_url;
        }

        mPreLessonData.activity_title = data.activity_title;

        setViewText(R.id.tv_year, mPreLessonData.getAgeType());
        setViewText(R.id.tv_subject, mPreLessonData.subject_name);
        setViewText(R.id.tv_plan_name, mPreLessonData.activity_title);
        //加载封面
        Glide.with(mContext).load(mPreLessonData.cover_img_url)
                .apply(BitmapUtils.getRoundOption(4)).into(getImageView(R.id.iv_image));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch, 3001 included, needs a non-null result intent.
        if (data == null) {
            return;
        }

        // A plan id returned under 1001 is reloaded as a user plan, with type 2.
        if (requestCode == 1001) {//plan add callback
            if (resultCode == Activity.RESULT_OK) {
                mPreLessonData.plan_id = data.getStringExtra("plan_id");
                if (mvpPresenter != null) mvpPresenter.onGetPreLessonDetails(2, mPreLessonData.plan_id);
            }
        } else if (requestCode == 1002) {//cover add callback
            if (data != null) {
                ArrayList<Photo> resultList = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                // Only the first photo is used, matching the album's count of one; the progress
                // dialog shown here is dismissed in onUploadCoverImageResp.
                if (resultList != null && resultList.size() > 0) {
                    if (mvpPresenter != null) {
                        showProgressDialog();
                        mvpPresenter.onUploadCoverImage(resultList.get(0).path);
                    }
                }
            }
        } else if (requestCode == 2001) {//change plan
            if (resultCode == Activity.RESULT_OK) {
                mPreLessonData.sys_plan_id = data.getStringExtra("sys_plan_id");
                mPreLessonData.activity_title = data.getStringExtra("activity_title");
                setViewText(R.id.tv_plan_name, mPreLessonData.activity_title);
            }
        } else if (requestCode == 3001) {
            finish();
        }
    }

    @Override
    public void onSavePrelessonDetailsResp() {
        // plan_id is already set, so the editor opens the same plan that was just saved.
        startActivityForResult(PreLessonEditPlanActivity.newIntent(this, mPreLessonData.plan_id), 3001);
    }

    @Override
    public void onSaveUserPlanBasicsResp(UserPlanData data) {
        // Keeping the new id makes a later commit save details instead of creating another plan.
        mPreLessonData.plan_id = data.user_plan_id;
        startActivityForResult(PreLessonEditPlanActivity.newIntent(this, data.user_plan_id), 3001);
    }

    @Override
    public void onGetPreLessonSubjectResp(List<PreLessonSubject> dataList) {
        if (dataList == null || dataList.size() == 0) return;

        // Each response replaces both the list and the picker, because the picker's callback
        // indexes mSubjectItems.
        mSubjectItems = dataList;
        mSubjectDialog = new OptionsPickerBuilder(mContext, (options1, option2, options3, v) -> {
            String subject = mSubjectItems.get(options1).subject_name;
            mPreLessonData.subject_id = mSubjectItems.get(options1).subject_id;
            mPreLessonData.subject_name = mSubjectItems.get(options1).subject_name;

            setViewText(R.id.tv_subject, subject);
        }).setContentTextSize(20)
                .setCyclic(false, false, false)
                .build();
        mSubjectDialog.setPicker(mSubjectItems);
        mSubjectDialog.show();
    }

    @Override
    public void onUploadCoverImageResp(String cover_url) {
        // An empty url keeps the previous cover; the progress dialog is dismissed either way.
        if (!TextUtils.isEmpty(cover_url)) {
            mPreLessonData.cover_img_url = cover_url;
            Glide.with(mContext).load(mPreLessonData.cover_img_url)
                    .apply(BitmapUtils.getRoundOption(4)).into(getImageView(R.id.iv_image));
        }

        dismissProgressDialog();
    }

    /**
     * Created lazily on the first cover upload and reused for later ones.
     */
    private ProcessDialog loadingDialog = null;

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}

/*
 * Hosts a two-page plan editor in a ViewPager: a title page and a step page, both built for the
 * plan id from the intent. The title page's next action stores the returned id, shows the title,
 * moves to the steps and posts an IDEvent. The title page's back action saves with state 1 and
 * closes. The step page either returns to the title page or saves with state 2. onSavePlanResp
 * then opens a web preview, or returns the plan id as the result and opens PlanDetailsActivity for
 * request 3001. A toolbar button flips the shared auto_complete preference.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.manager.AppManager;
import com.brameno.mdyjh.model.event.IDEvent;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.presenter.prelesson.PreLessonEditPlanPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.prelesson.EditPlanStepFragment;
import com.brameno.mdyjh.ui.fragment.prelesson.EditPlanTitleFragment;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonEditPlanView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreLessonEditPlanActivity extends BaseMvpActivity<PreLessonEditPlanPresenter>
        implements IPreLessonEditPlanView, View.OnClickListener {

    /**
     * Plan being edited. processLogic creates it with the intent's plan id, and
     * onGetPreLessonPlanDataResp later replaces it whole with the loaded data.
     */
    private PlanData mPlanData;
    private ViewPager mViewPager;
    private PagerFragmentAdapter mFgAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context, String plan_id) {
        Intent intent = new Intent(context, PreLessonEditPlanActivity.class);
        intent.putExtra("plan_id", plan_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        is_hide_keyboard = false;
        setContentView(R.layout.activity_pre_lesson_edit_plan);
    }

    @Override
    protected PreLessonEditPlanPresenter createPresenter() {
        return new PreLessonEditPlanPresenter(this);
    }

    @Override
    protected void bindViews() {
        mViewPager = get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_random).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Registers this screen with AppManager, the same registry onActivityResult uses to close
        // PreLessonPlanHomeActivity by class.
        AppManager.getAppManager().addActivity(this);
        if(mPlanData == null) {
            mPlanData = new PlanData();
        }
        mPlanData.plan_id = getIntent().getStringExtra("plan_id");

        mFragments.add(EditPlanTitleFragment.newInstance(mPlanData.plan_id, new EditPlanTitleFragment.onTitleListener() {
            @Override
            public void onNext(String plan_id, String title) {
                // The id handed back by the title page replaces the stored one, and that id is
                // what the IDEvent carries to its subscribers.
                mPlanData.plan_id = plan_id;
                setViewText(R.id.tv_toolbar_title, title);
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new IDEvent(mPlanData.plan_id));
            }

            @Override
            public void onUp(PlanData data) {
                if(mvpPresenter != null) {
                    // Saves with state 1 and finishes immediately, without waiting for
                    // onSavePlanResp.
                    mvpPresenter.onSavePlan(data, false, 1);
                }
                finish();
            }
        }));
        mFragments.add(EditPlanStepFragment.newInstance(mPlanData.plan_id, new EditPlanStepFragment.onStepListener() {
            @Override
            public void onUp() {
                mViewPager.setCurrentItem(0);
            }

            @Override
            public void onSave(PlanData data, boolean isPreview) {
                if(mvpPresenter != null) {
                    // State 2 makes onSavePlanResp choose between opening a preview and opening
                    // the details screen.
                    mvpPresenter.onSavePlan(data, isPreview, 2);
                }
            }
        }));

        mFgAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFgAdapter);
        // Setting the limit to the page count (two) keeps both fragments alive, so each page keeps
        // its state while the other is shown.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);

        // Loads the plan so its title can fill the toolbar; the response replaces mPlanData.
        if(mvpPresenter != null) mvpPresenter.onGetPreLessonPlanData(2, mPlanData.plan_id);
        // auto_complete defaults to true when never set, and both the label and the selected state
        // follow it.
        boolean autoComplete = SharedPreferencesMgr.getBoolean("auto_complete", true);
        if (autoComplete) {
            setViewText(R.id.tv_random, "关闭推荐");
        } else {
            setViewText(R.id.tv_random, "打开推荐");
        }
        get(R.id.tv_random).setSelected(autoComplete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_random:
                onRandomOff();
                break;
            default:
                break;
        }
        // Runs after every click, including ids the switch does not handle.
        UserUtils.disableView(v);
    }

    private void onRandomOff() {
        // Reads the current value, stores its negation, then sets the label and selected state
        // from the new value, so the button mirrors the stored preference after each toggle.
        boolean autoComplete = SharedPreferencesMgr.getBoolean("auto_complete", true);
        SharedPreferencesMgr.setBoolean("auto_complete", !autoComplete);
        if(!autoComplete) {
            setViewText(R.id.tv_random, "关闭推荐");
        } else {
            setViewText(R.id.tv_random, "打开推荐");
        }
        get(R.id.tv_random).setSelected(!autoComplete);
    }

    @Override
    public void onGetPreLessonPlanDataResp(PlanData data) {
        if(data == null) return;
        mPlanData = data;
        setViewText(R.id.tv_toolbar_title, data.activity_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlanDetailsActivity is opened with request 3001. When it returns canceled, both the plan
        // home screen and this editor close.
        if(requestCode == 3001 && resultCode == RESULT_CANCELED) {
            AppManager.getAppManager().finishActivity(PreLessonPlanHomeActivity.class);
            finish();
        }
    }

    @Override
    public void onGetPlanSearchResult(int type, List<TextSearch> dataList) {
    }

    @Override
    public void onSavePlanResp(boolean isPreview, PlanData data, int eidState) {
        // A null save result does nothing and leaves the editor open.
        if(data == null) return;
        switch (eidState) {
            case 1:
                // State 1 comes from the title page's back action, which has already called
                // finish.
                finish();
                break;
            case 2:
                // Preview requires a non-empty plan id, because that id is placed into the preview
                // url.
                if(isPreview && mPlanData != null && !TextUtils.isEmpty(mPlanData.plan_id)) {
                    MessageFormat form = new MessageFormat(getString(R.string.url_prelesson_preview));
                    // MessageFormat puts the plan id string into {0} unchanged and the number 2
                    // into {1}. Numeric arguments are formatted with digit grouping, so 2 reads as
                    // 2 but a value like 1000 would read as 1,000.
                    String pageUrl = form.format(new Object[]{ this.mPlanData.plan_id, 2 });
                    startActivity(WebLandViewActivity.newIntent(this, pageUrl));
                } else {
                    Intent intent = new Intent();
                    // The result is set before the details screen opens, so whoever opened this
                    // editor receives the saved plan id once it closes.
                    intent.putExtra("plan_id", data.plan_id);
                    setResult(RESULT_OK, intent);
                    startActivityForResult(PlanDetailsActivity.newIntent(mContext, "", mPlanData.plan_id, 2, false, 2),
                            3001);
                }
                break;
            default:
        }
    }

}

/*
 * Shows one lesson plan in a WebView and lets the user preview it, adopt it as a template or go on
 * to edit it. The intent's type decides which id is used: type 1 uses the system plan id, and any
 * other value uses the user plan id. That id fills the page URL and both presenter requests, whose
 * responses cache PlanData and PreLessonData. onEdit combines those caches with the launching
 * opt_type to either return the template to the caller or open PreLessonPlanHomeActivity.
 * onSavePlanResp records the saved plan id and then either saves details through the presenter or
 * opens the edit screen under request code 4001, whose OK result is passed back as plan_id.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.presenter.prelesson.PlanDetailsPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.prelesson.IPlanDetailsView;

import java.text.MessageFormat;

/**
 * 备课计划详情页
 */
public class PlanDetailsActivity extends BaseMvpActivity<PlanDetailsPresenter> implements IPlanDetailsView, View.OnClickListener {
    private WebView webView;
    /**
     * Filled by onGetPreLessonPlanDataResp, and null until that response arrives.
     */
    private PlanData mPlanData;
    private String mSysPlanId;
    private String mUserPlanId;
    /**
     * 1 selects the system template id, and any other value selects the user plan id.
     */
    private int mType;
    /**
     * Decides in onSavePlanResp whether to save details directly or to open the edit screen.
     */
    private boolean mIsNewStart;
    private PreLessonData mPreLessonData;

    public static Intent newIntent(Context context, String sysPlanId, String userPlanId, int type, boolean is_new_start, int opt_type) {
        Intent intent = new Intent(context, PlanDetailsActivity.class);
        intent.putExtra("sys_plan", sysPlanId);
        intent.putExtra("user_plan", userPlanId);
        intent.putExtra("type", type);
        intent.putExtra("is_new_start", is_new_start);
        intent.putExtra("opt_type", opt_type);
        return intent;
    }

    @Override
    protected PlanDetailsPresenter createPresenter() {
        return new PlanDetailsPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_plan_details);
    }

    @Override
    protected void bindViews() {
        webView = get(R.id.webView);
        WebViewUtils.initWebView(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView. Returning true tells WebView that
                // the app has handled the navigation.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_preview).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // With missing extras the defaults are a new start and type 1.
        mIsNewStart = getIntent().getBooleanExtra("is_new_start", true);
        mSysPlanId = getIntent().getStringExtra("sys_plan");
        mUserPlanId = getIntent().getStringExtra("user_plan");
        mType = getIntent().getIntExtra("type", 1);
        String courseId = mUserPlanId;
        if (mType == 1) {
            courseId = mSysPlanId;
            setViewText(R.id.tv_edit, "使用模板");
        } else {
            setViewText(R.id.tv_edit, "修改编辑");
        }
        // MessageFormat puts courseId into argument 0 and mType into argument 1 of the
        // url_prelesson_new pattern.
        String url = MessageFormat.format(getString(R.string.url_prelesson_new), courseId, mType);
        webView.loadUrl(url);
        if (mvpPresenter != null) {
            // Both requests use the same type and id, and their answers come back in the two
            // response callbacks below.
            mvpPresenter.onGetPreLessonDetails(mType, courseId);
            mvpPresenter.onGetPreLessonPlanData(mType, courseId);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_back:
                //返回
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_edit:
                onEdit();
                break;
            case R.id.tv_preview:
                //预览页面
                String temp_id = mUserPlanId;
                if (mType == 1) {
                    temp_id = mSysPlanId;
                }
                String url = MessageFormat.format(getString(R.string.url_prelesson_preview), temp_id, mType);
                startActivity(WebLandViewActivity.newIntent(this, url));
                break;
        }
        UserUtils.disableView(v);
    }

    private void onEdit() {
        final int opt_type = getIntent().getIntExtra("opt_type", 1);//操作类型
        // The template can be adopted only after PlanData has loaded. Until then a tap does
        // nothing.
        if (opt_type == 1 && mType == 1) {
            //使用模板：返回所选模板
            if (mvpPresenter != null && mPlanData != null) {
                Intent intent = new Intent();
                intent.putExtra("sys_plan_id", mSysPlanId);
                intent.putExtra("activity_title", mPlanData.activity_title);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (opt_type == 2) {
            String sys_plan_id = "";
            String user_plan_id = "";
            String activity_title = "";
            if (mType == 1) {
                sys_plan_id = mSysPlanId;
                activity_title = mPlanData != null ? mPlanData.activity_title : "";
            } else {
                user_plan_id = mUserPlanId;
            }
            startActivity(PreLessonPlanHomeActivity.newIntent(this, user_plan_id, sys_plan_id, activity_title, mType, opt_type));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored even when OK.
        if (data == null) {
            return;
        }
        //编辑备课保存后回传
        if (resultCode == RESULT_OK && requestCode == 4001) {
            // The plan id saved in the edit screen replaces the current one and is relayed to the
            // caller.
            mUserPlanId = data.getStringExtra("plan_id");
            Intent intent = new Intent();
            intent.putExtra("plan_id", mUserPlanId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onGetPreLessonPlanDataResp(PlanData planData) {
        // A null response keeps whatever was cached before.
        if (planData == null) {
            return;
        }
        mPlanData = planData;
    }

    @Override
    public void onGetPreLessonDetailsResp(PreLessonData detailsData) {
        if (detailsData == null) {
            return;
        }
        mPreLessonData = detailsData;
        //活动主题
        setViewText(R.id.tv_back, detailsData.activity_title);
    }

    @Override
    public void onSavePlanResp(PlanData planData) {
        if (planData == null) {
            return;
        }
        mUserPlanId = planData.plan_id;
        // The new plan id is copied into the details record only if that record has already
        // loaded.
        if (mPreLessonData!=null){
            mPreLessonData.plan_id = planData.plan_id;
        }
        // On a new start the details are saved, and onSavePrelessonDetailsResp then closes this
        // screen.
        if (mIsNewStart) {
            //保存信息
            if (mvpPresenter != null) {
                mvpPresenter.onSavePrelessonDetails(mPreLessonData);
            }
        } else {
            //编辑流程页
            startActivityForResult(PreLessonEditPlanActivity.newIntent(this, mUserPlanId), 4001);
        }
    }

    @Override
    public void onSavePrelessonDetailsResp() {
        this.finish();
    }

}

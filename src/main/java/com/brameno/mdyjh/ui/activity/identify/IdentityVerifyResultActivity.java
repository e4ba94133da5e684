/*
 * Shows either a success panel or an error panel for identity verification. When started with the
 * is_error extra set, it shows the error panel at once. Otherwise it asks the presenter for the
 * status, and onGetVerifyResult chooses the panel. Retry opens the entry screen again and closes
 * this one.
 */
package com.brameno.mdyjh.ui.activity.identify;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;
import com.brameno.mdyjh.presenter.IdentityVerifyPresenter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IIdentityVerifyView;

// 认证结果页面
public class IdentityVerifyResultActivity extends BaseMvpSlideActivity<IdentityVerifyPresenter>
        implements View.OnClickListener, IIdentityVerifyView {

    /**
     * Starts as false and is overwritten from the launching intent in processLogic.
     */
    public boolean is_error = false;

    public static Intent newIntent(Context context, boolean is_error) {
        Intent intent = new Intent(context, IdentityVerifyResultActivity.class);
        intent.putExtra("is_error", is_error);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_identity_verify_result);
        TAG = "实名认证结果";
    }

    @Override
    protected IdentityVerifyPresenter createPresenter() {
        return new IdentityVerifyPresenter(this);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_success_close).setOnClickListener(this);
        get(R.id.tv_error_close).setOnClickListener(this);
        get(R.id.tv_replay).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra reads as false, so the status is then fetched from the presenter.
            is_error = intent.getBooleanExtra("is_error", false);
        }
        if(is_error) {
            get(R.id.ll_error).setVisibility(View.VISIBLE);
            get(R.id.ll_success).setVisibility(View.GONE);
        } else {
            if(mvpPresenter != null) {
                mvpPresenter.onGetVerifyResult();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_success_close:
            case R.id.tv_error_close:
                finish(); break;
            // Retry starts a new entry screen and finishes this one, so the two screens do not
            // pile up on the back stack.
            case R.id.tv_replay:
                startActivity(IdentityVerifyActivity.newIntent(this));
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetVerifyResult(VerifyCode data) {
        // Only auth_status 1 counts as success; a null result or any other status, for example 0,
        // shows the error panel.
        if(data != null && data.auth_status == 1) {
            get(R.id.ll_error).setVisibility(View.GONE);
            get(R.id.ll_success).setVisibility(View.VISIBLE);
        } else {
            get(R.id.ll_error).setVisibility(View.VISIBLE);
            get(R.id.ll_success).setVisibility(View.GONE);
        }
    }

    @Override
    public void onIdentityVerifyResp(VerifyResult data) {

    }

    @Override
    public void onError() {

    }
}

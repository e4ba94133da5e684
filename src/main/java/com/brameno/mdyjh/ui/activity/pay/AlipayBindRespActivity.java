/*
 * Shows the name and account of an Alipay account that was just bound, passed in as the "name" and
 * "account" extras that newIntent builds. Choosing edit opens AlipayBindActivity and closes this
 * screen, so the bind form replaces it instead of stacking on top of it.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

/**
 * 支付宝提现账号绑定成功
 */
public class AlipayBindRespActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * These extra keys must match the ones read in processLogic.
     */
    public static Intent newIntent(Context context, String name, String account) {
        Intent intent = new Intent(context, AlipayBindRespActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_alipay_bind_resp);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_edit).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setViewText(R.id.tv_name, getIntent().getStringExtra("name"));
        setViewText(R.id.tv_account, getIntent().getStringExtra("account"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                startActivity(AlipayBindActivity.newIntent(this));
                finish();
                break;
        }
        UserUtils.disableView(v);
    }
}

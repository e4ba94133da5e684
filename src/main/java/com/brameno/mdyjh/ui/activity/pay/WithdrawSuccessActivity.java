/*
 * Shows a withdrawal-success screen whose links open web pages. newIntent stores a record id and a
 * "umk" value as extras, and processLogic copies them into fields. onClick later formats both into
 * the details URL. Back closes the screen, and the rule link opens a fixed URL from resources.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;

public class WithdrawSuccessActivity extends BaseSlideActivity implements View.OnClickListener{

    private String mUmk, mRecordId;

    /**
     * The keys "record_id" and "umk" must match the ones processLogic reads back.
     */
    public static Intent newIntent(Context context, String record_id, String umk){
        Intent  intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra("record_id", record_id);
        intent.putExtra("umk", umk);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_withdraw_success);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_rule).setOnClickListener(this);
        get(R.id.tv_withdraw).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mUmk = getIntent().getStringExtra("umk");
        mRecordId = getIntent().getStringExtra("record_id");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule:
                startActivity(WebViewNoRefreshActivity.newIntent(this,
                        "", getString(R.string.url_verify_rule)));
                break;
            case R.id.tv_withdraw:
                // The record id is passed as the first MessageFormat argument and umk as the
                // second. A missing extra is formatted as the text "null".
                String url = MessageFormat.format(getString(R.string.url_withdraw_details), mRecordId, mUmk);
                startActivity(WebViewNoRefreshActivity.newIntent(this,
                        "", url));
                break;
        }
        // This runs after every branch, including after finish() for the back button.
        UserUtils.disableView(v);
    }
}

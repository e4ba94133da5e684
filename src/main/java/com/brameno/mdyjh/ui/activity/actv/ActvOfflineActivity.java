/*
 * Offers offline activation for a scanned code, or a rescan, and reports the choice back to the
 * activity that started it. The scanned text arrives under the extra "scan" and is returned
 * unchanged with an "is_offline" flag and RESULT_OK.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;

// 离线激活课件

public class ActvOfflineActivity extends BaseSlideActivity implements View.OnClickListener {

    private String scan;

    public static Intent newIntent(Context context, String scan) {
        Intent intent = new Intent(context, ActvOfflineActivity.class);
        intent.putExtra("scan", scan);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_actv_offline);
        this.TAG = "离线激活";
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // scan stays null when the launching intent carries no extra, and that null is passed back
        // unchanged.
        if (intent != null) scan = intent.getStringExtra("scan");
    }

    @Override
    protected void setListener() {
        get(R.id.tv_close).setOnClickListener(this);
        get(R.id.tv_scan).setOnClickListener(this);
        get(R.id.tv_offline_actv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing sets no result, so the caller gets null data and takes no action.
            case R.id.tv_close: finish(); break;
            case R.id.tv_scan: onFinish(false); break;
            case R.id.tv_offline_actv: onFinish(true); break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * The caller reads "is_offline" to choose between activating with the returned scan and
     * scanning again.
     */
    private void onFinish(boolean is_offline) {
        Intent intent = new Intent();
        intent.putExtra("is_offline", is_offline);
        intent.putExtra("scan", scan);
        setResult(RESULT_OK, intent);
        finish();
    }
}

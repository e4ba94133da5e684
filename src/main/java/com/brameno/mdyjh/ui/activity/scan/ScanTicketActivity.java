/*
 * A camera scan screen for tickets, built on ScanCodeActivity. It closes at once without camera
 * permission. Each decoded result is routed: an empty result shows the scan-failed message, text
 * containing "drama2019" opens WebTicketActivity with it, and anything else shows an
 * invalid-ticket toast.
 */
package com.brameno.mdyjh.ui.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.webview.WebTicketActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 门票二维码扫描
 */
public class ScanTicketActivity extends ScanCodeActivity {
    public static Intent newIntent(Context context)
    {
        return new Intent(context, ScanTicketActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_scan_ticket);
    }

    @Override
    protected void processLogic()
    {
        // Without camera permission the screen closes instead of scanning.
        if (!EasyPermissions.hasPermissions(mContext, "android.permission.CAMERA")) {
            finish();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onResultCallback(String result)
    {
        // Every decoded result goes to handleDecode, which finishes the screen whatever the
        // outcome.
        handleDecode(result);
        return true;
    }

    public void handleDecode (String result)
    {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
        } else if (result.contains("drama2019")) {
            startActivity(WebTicketActivity.newIntent(this, result));
        } else {
            showToast("无效的门票二维码");
        }
        // Reached on all three branches, so one scan always ends this screen.
        finish();
    }
}

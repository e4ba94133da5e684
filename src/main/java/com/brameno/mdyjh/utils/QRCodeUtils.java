package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.ui.activity.res.TeachMaterialDetailActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

/**
 * Acts on a code scanned from the main tabs, as the parent home does: a courseware code opens the
 * courseware, a web address opens in a page, anything else is refused. The screen is opened for
 * a result with requestCode, so the host can refresh when it closes.
 */
public class QRCodeUtils {

    public static void onDealScan(Context context, Intent data, int requestCode) {
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("scan_result");
        if (result.contains("courseware_id=")) {
            String[] items = result.substring(result.indexOf("courseware_id=") + "courseware_id=".length()).split("[&#]");
            if (items.length > 0 && !items[0].isEmpty()) {
                ((Activity) context).startActivityForResult(TeachMaterialDetailActivity.newIntent(context, items[0]), requestCode);
            }
        } else if (NetworkUtils.isNetworkUrl(result)) {
            ((Activity) context).startActivityForResult(WebViewNoRefreshActivity.newIntent(context, "", result), requestCode);
        } else {
            ToastUtils.showToast("无法识别此二维码");
        }
    }
}

/*
 * Receives WeChat's callback through the application's shared WeChat API object: handleIntent
 * dispatches to onReq or onResp, only payment responses are posted on the default EventBus, and
 * the activity then closes.
 */
package com.brameno.mdyjh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the outcome of a payment here; it is handed to the waiting payment screen as a
 * WXPayEvent carrying WeChat's code (0 = paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MDApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent when the running activity is
        // handed another one.
        setIntent(intent);
        MDApplication.getInstance().getWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WXPayEvent(resp.errCode));
        }
        // finish runs for every response type, so a non-payment response closes the screen without
        // posting anything.
        finish();
    }
}

package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.model.event.WXBindEvent;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J7: binding WeChat sends the openid that the WeChat sign-in has just returned. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void wechatBindSendsTheNewOpenid() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(AccountSafeActivity.class, new Intent(context, AccountSafeActivity.class)).setup();

        // What WXEntryActivity does once WeChat answers the bind request.
        MDApplication.getInstance().getUserInfo().openid = "wx-open-1";
        EventBus.getDefault().post(new WXBindEvent(0));

        TestApi.await(() -> TestApi.requestTo(api, "POST /user/updateMobileByOpenid") != null);
        assertEquals("wx-open-1", TestApi.param(TestApi.requestTo(api, "POST /user/updateMobileByOpenid"), "openid"));
        assertEquals("wx-open-1", MDApplication.getInstance().getOpenid());
    }
}

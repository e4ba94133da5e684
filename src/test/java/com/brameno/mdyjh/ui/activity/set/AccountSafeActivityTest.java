/*
 * Robolectric tests of the account security screen. When a WXBindEvent is posted, the screen sends
 * the openid currently held in the app's user info to the bind endpoint and keeps it as the app's
 * openid. The phone, password and account-deletion rows are laid out, and the phone and password
 * rows start their own screens.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.event.WXBindEvent;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Binding WeChat sends the openid that the WeChat sign-in has just returned; the phone and
 * password rows can be seen and open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void wechatBindSendsTheNewOpenid() {
        // A cleared server, so the bind request found below belongs to this test.
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        // The screen must be set up, and so subscribed to events, before the bind event is posted.
        Robolectric.buildActivity(AccountSafeActivity.class, new Intent(context, AccountSafeActivity.class)).setup();

        // What WXEntryActivity does once WeChat answers the bind request.
        MDApplication.getInstance().getUserInfo().openid = "wx-open-1";
        // Code 0 is the one the screen acts on here; it then reads the openid set just above.
        EventBus.getDefault().post(new WXBindEvent(0));

        // The bind request is sent in the background, so the test waits until it is recorded.
        TestApi.await(() -> TestApi.requestTo(api, "POST /user/updateMobileByOpenid") != null);
        assertEquals("wx-open-1", TestApi.param(TestApi.requestTo(api, "POST /user/updateMobileByOpenid"), "openid"));
        // The app's stored openid must equal the value that was sent.
        assertEquals("wx-open-1", MDApplication.getInstance().getOpenid());
    }

    @Test
    public void phoneAndPasswordRowsShowAndOpenTheirScreens() {
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class,
                AccountSafeActivity.newInstance(context)).setup().get();
        // Each of the three rows must be laid out with height, not hidden.
        for (int row : new int[]{R.id.ll_phone, R.id.ll_password, R.id.ll_delete_user}) {
            assertTrue(safe.findViewById(row).getHeight() > 0);
        }

        // Each tap is checked at once, so every started intent is read before the next tap.
        safe.findViewById(R.id.ll_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        safe.findViewById(R.id.ll_password).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }
}

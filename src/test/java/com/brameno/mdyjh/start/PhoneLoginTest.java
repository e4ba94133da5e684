/*
 * Covers the phone login screen, which setUp builds signed out with isFirstProtocol false. The
 * first test goes through the one-key screen instead. It sets the flag to true and accepts the
 * terms dialog, then expects the phone login screen and the flag turned off. fill types a phone
 * and code, sets the agreement box and clicks login. The success paths check the request sent and
 * the stored token. The failure path chains the invalid inputs one after another, checks the toast
 * after each, and finally asserts that the server recorded no request at all.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.ui.activity.set.PhoneLoginActivity;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Login by phone and SMS code: the one-key login leads there once the privacy terms are accepted
 * when the device gives it no number; a login sends the phone and code, stores the token and
 * routes by the user's role; a wrong phone, an empty or short code, an empty password or an
 * unaccepted agreement stop it before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private ApiServer api;
    private PhoneLoginActivity login;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        // An empty token leaves the app signed out before the screen is built.
        MDApplication.getInstance().setToken("");
        // The flag is false for every test; only the one-key test turns it on, to make the terms
        // dialog appear.
        SharedPreferencesMgr.setBoolean("isFirstProtocol", false);
        login = Robolectric.buildActivity(PhoneLoginActivity.class, PhoneLoginActivity.newIntent(RuntimeEnvironment.getApplication(), false))
                .setup().get();
    }

    /**
     * Each call replaces both fields and the checkbox before clicking login, so the cases in one
     * test do not carry input over.
     */
    private void fill(String phone, String code, boolean agree) {
        ((EditText) login.findViewById(R.id.ev_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.ev_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(agree);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void oneKeyLoginWithoutANumberLeadsToPhoneLoginAfterTheTerms() {
        SharedPreferencesMgr.setBoolean("isFirstProtocol", true);
        OneKeyLoginPreActivity oneKey = Robolectric.buildActivity(OneKeyLoginPreActivity.class,
                OneKeyLoginPreActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Agreeing in the terms dialog lets the one-key flow go on; with no number from the device
        // it ends on the phone login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent[] next = new Intent[1];
        // The started activity is captured through a one-element array, because a lambda may only
        // capture effectively final locals.
        TestApi.await(() -> (next[0] = shadowOf(oneKey).getNextStartedActivity()) != null);

        assertEquals(PhoneLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The default true would be returned if the key were missing, so false proves that
        // accepting the terms stored it.
        assertFalse(SharedPreferencesMgr.getBoolean("isFirstProtocol", true));
    }

    @Test
    public void codeLoginStoresTheTokenAndRoutesByRole() {
        fill("13800000000", "1234", true);
        Intent[] next = new Intent[1];
        TestApi.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        // The phone is sent as the mobile query parameter of a GET request.
        assertTrue(api.requests().toString().contains("GET /user/loginByCode?mobile=13800000000"));
        // "tk-login" is the token the server answers with, now stored in the application.
        assertEquals("tk-login", MDApplication.getInstance().getToken());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aPhoneTypedWithASpaceLogsInWithTheTrimmedNumber() {
        // A trailing space must be stripped: the request's mobile parameter is "13800000000".
        fill("13800000000 ", "1234", true);
        TestApi.await(() -> TestApi.requestTo(api, "GET /user/loginByCode") != null);

        assertEquals("13800000000", TestApi.param(TestApi.requestTo(api, "GET /user/loginByCode"), "mobile"));
    }

    @Test
    public void emptyOrWrongFieldsSendNothing() {
        // Seven digits fail the mobile check and show toast_mobile_invalid.
        fill("1380000", "1234", true);
        assertEquals(login.getString(R.string.toast_mobile_invalid), ShadowToast.getTextOfLatestToast());

        fill("13800000000", "", true);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Three digits fail; a code must be four digits.
        fill("13800000000", "123", true);
        assertEquals("验证码应是4位数字", ShadowToast.getTextOfLatestToast());

        fill("13800000000", "1234", false);
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        // tv_change switches the login to password mode, so the same empty field now gives the
        // empty password toast.
        login.findViewById(R.id.tv_change).performClick();
        fill("13800000000", "", true);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // None of the five invalid attempts reached the server.
        assertTrue(api.requests().isEmpty());
    }
}

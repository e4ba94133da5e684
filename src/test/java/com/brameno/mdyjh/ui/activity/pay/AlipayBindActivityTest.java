/*
 * Opens the bind screen and waits until the real name loaded from the server fills the name field.
 * It then enters an account and a code and taps bind. The save request must carry the loaded name,
 * the account under bank_no, the session's mobile and the code. The bind result screen must then
 * be started.
 */
package com.brameno.mdyjh.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Binding an Alipay account for withdrawals under the verified real name. */
@RunWith(RobolectricTestRunner.class)
public class AlipayBindActivityTest {

    @Test
    public void bindsTheAccountUnderTheRealName() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        AlipayBindActivity activity = Robolectric.buildActivity(AlipayBindActivity.class,
                AlipayBindActivity.newIntent(context)).setup().get();
        // The name arrives asynchronously; waiting for it means the realname checked below is the
        // loaded one.
        TestApi.await(() -> "王芳".contentEquals(((TextView) activity.findViewById(R.id.tv_name)).getText()));

        ((EditText) activity.findViewById(R.id.ev_account)).setText("wangfang@example.com");
        ((EditText) activity.findViewById(R.id.ev_code)).setText("1234");
        activity.findViewById(R.id.tv_bind).performClick();

        // peek leaves the intent queued, so getNextStartedActivity below can still take it after
        // the request checks.
        TestApi.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String request = TestApi.requestTo(api, "POST /partner/saveUserAlipayInfo");
        assertEquals("王芳", TestApi.param(request, "realname"));
        // The account, here an email address, is sent under the parameter name bank_no.
        assertEquals("wangfang@example.com", TestApi.param(request, "bank_no"));
        assertEquals(Session.MOBILE, TestApi.param(request, "mobile"));
        assertEquals("1234", TestApi.param(request, "code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AlipayBindRespActivity.class.getName(), next.getComponent().getClassName());
    }
}

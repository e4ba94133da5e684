/*
 * Robolectric test of changing the password. The screen shows the password-rule toast for a
 * six-digit input and a mismatch toast when the two fields differ, and sends nothing in either
 * case. Once both fields match, it sends the MD5 digest of the password with the user id and shows
 * the success view.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Changing the password from the account-security screen, with its input checks. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Test
    public void checksThePasswordThenSendsItsDigest() {
        // A cleared server, so the empty-request check below counts only this test's calls.
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent(context, ModifyPasswordActivity.class)).setup().get();
        EditText pwd = activity.findViewById(R.id.ev_pwd);
        EditText confirm = activity.findViewById(R.id.ev_pwd_confirm);

        // Six digits fail the password rule, so the rule's own string resource is shown as a
        // toast.
        pwd.setText("123456");
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(activity.getString(R.string.password_tips), ShadowToast.getTextOfLatestToast());

        // The two fields differ only in the last character.
        pwd.setText("abc12345");
        confirm.setText("abc12346");
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
        // Neither refused submit, nor opening the screen, sends any request.
        assertTrue(api.requests().isEmpty());

        confirm.setText("abc12345");
        activity.findViewById(R.id.tv_commit).performClick();
        // The success view shows only after the update reply comes back.
        TestApi.await(() -> activity.findViewById(R.id.tv_succeed).getVisibility() == View.VISIBLE);
        String request = TestApi.requestTo(api, "POST /user/updatePwd");
        assertNotNull(request);
        // The password is sent as its MD5 digest, not as typed.
        assertEquals(MD5Utils.md5("abc12345"), TestApi.param(request, "pwd"));
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
    }
}

/*
 * Drives real-name verification end to end: a bare Activity hosts the web bridge, and putForward
 * for this user shows a verification popup instead of starting a screen. The popup's verify button
 * starts the form only once its terms checkbox is ticked. The form refuses one ID number with a
 * toast and accepts a second that differs only in its last character. It then starts the result
 * screen, finishes itself and sends a failure report to the test server. The result screen then
 * shows its error block. Every assertion about requests reads the log of the server returned by
 * TestApi.server, which is cleared first.
 */
package com.brameno.mdyjh.ui.activity.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.AndroidToJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Real-name verification, as a web page's withdraw asks an unverified user for it (putForward
 * → the verification dialog → the form); without Alipay the attempt is reported and fails.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyActivityTest {

    @Test
    public void anUnverifiedUserIsSentToTheFormWhichFailsWithoutAlipay() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is "0" here; in WithdrawActivityTest the same call with "1" starts
        // WithdrawActivity directly.
        new AndroidToJs(page).putForward(Session.USER_ID, "U1", "0");
        // Lets work posted to the main looper run, so the popup exists before it is looked up.
        ShadowLooper.idleMainLooper();
        // Nothing is started: for this user the bridge answers with a popup, not a new screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(dialog);
        View content = dialog.getContentView();
        content.findViewById(R.id.tv_verify).performClick();
        // With the checkbox unticked the tap only toasts and starts nothing.
        assertEquals("请阅读服务条款并同意", ShadowToast.getTextOfLatestToast());
        ((CheckBox) content.findViewById(R.id.cb_rule)).setChecked(true);
        content.findViewById(R.id.tv_verify).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(IdentityVerifyActivity.class.getName(), form.getComponent().getClassName());

        // The form is built from the intent the popup started, so it gets whatever extras the
        // popup put in.
        IdentityVerifyActivity activity = Robolectric.buildActivity(IdentityVerifyActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.ev_name)).setText("王芳");
        ((EditText) activity.findViewById(R.id.ev_id)).setText("110105194912310021");
        activity.findViewById(R.id.tv_verify).performClick();
        // This number is refused on the spot; no screen is started and the form stays open.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ev_id)).setText("11010519491231002X");
        activity.findViewById(R.id.tv_verify).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdentityVerifyResultActivity.class.getName(), result.getComponent().getClassName());
        // The form finishes itself as it hands over to the result screen.
        assertTrue(activity.isFinishing());
        // The failure report is sent asynchronously, so the test waits until it has been recorded
        // before reading its parameters.
        TestApi.await(() -> TestApi.requestTo(api, "POST /partner/saveUserAuthFail") != null);
        String report = TestApi.requestTo(api, "POST /partner/saveUserAuthFail");
        assertEquals("11010519491231002X", TestApi.param(report, "idcardno"));

        // The result screen is built from the intent the form started; that intent makes it show
        // the error block and hide the success block.
        IdentityVerifyResultActivity shown = Robolectric.buildActivity(IdentityVerifyResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.ll_success).getVisibility());
    }
}

package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.set.OtherRoleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * A teacher completing the profile after login (login routes role types 3 and 4 here): the first
 * step needs a name and a birthday, and is saved before the next step shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {

    @Test
    public void nameAndBirthdayAreNeededThenSaved() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        OtherRoleActivity profile = Robolectric.buildActivity(OtherRoleActivity.class,
                OtherRoleActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // The title changes only once the steps request has been answered, so the confirm tap
        // below meets a loaded first step.
        TestApi.await(() -> "1/3".contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()));

        profile.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请完善姓名和生日", ShadowToast.getTextOfLatestToast());
        // No save request is sent while the name and the birthday are empty.
        assertNull(TestApi.requestTo(api, "POST /user/updateUserInfo"));

        ((EditText) profile.findViewById(R.id.ev_name)).setText("王芳");
        // The birthday tap opens a date dialog; tapping its "确定" accepts the date it shows.
        // Views.withText returns null if that text is missing, and the click then throws.
        profile.findViewById(R.id.tv_birthday).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Lets the dialog's choice reach the birthday field before confirm reads it.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.tv_confirm).performClick();

        // The title moves to "2/3" only after the save has been answered.
        TestApi.await(() -> "2/3".contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()));
        String saved = TestApi.requestTo(api, "POST /user/updateUserInfo");
        assertEquals("王芳", TestApi.param(saved, "realname"));
        // The birthday is sent exactly as the field shows it.
        assertEquals(((TextView) profile.findViewById(R.id.tv_birthday)).getText().toString(), TestApi.param(saved, "birthday"));
    }

    @Test
    public void aCancelledCropUploadsNoAvatar() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        // Granted before the header tap, which is expected to open the photo choice dialog.
        Session.grantPermissions();
        OtherRoleActivity profile = Robolectric.buildActivity(OtherRoleActivity.class,
                OtherRoleActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        TestApi.await(() -> "1/3".contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()));

        profile.findViewById(R.id.iv_header).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        // The picked image is returned as a content URI, and the profile screen answers by
        // starting a crop.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // A cancelled crop comes back with no data.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // No visible change marks the end here, so the test waits about half a second instead of
        // polling a condition.
        Session.settle();
        // Without a request for an upload token, no avatar upload has begun.
        assertNull(TestApi.requestTo(api, "GET /user/qiniu/getUploadToken"));
    }

    @Test
    public void confirmWhileTheStepsCouldNotBeLoadedKeepsTheScreen() {
        TestApi.server();
        Session.signIn();
        // no network: the steps request fails
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:1/");
        OtherRoleActivity profile = Robolectric.buildActivity(OtherRoleActivity.class,
                OtherRoleActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // The title never reaches "1/3" here, so settle() is used in place of await.
        Session.settle();

        profile.findViewById(R.id.tv_confirm).performClick();
        assertFalse(profile.isFinishing());
        // Puts mdyjh.api.url back for the tests that follow.
        TestApi.server();
    }
}

package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J8: "my profile" shows its rows; editing the nickname saves it and shows it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void editedNicknameIsSavedAndShown() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, UserInfoActivity.newIntent(context)).setup().get();
        TextView nickname = activity.findViewById(R.id.tv_nikename);
        assertEquals("小明妈妈", nickname.getText().toString());
        for (int row : new int[]{R.id.ll_head, R.id.ll_realname, R.id.ll_nikename, R.id.ll_sex, R.id.ll_area, R.id.ll_birthday}) {
            assertTrue(activity.findViewById(row).getHeight() > 0);
        }

        activity.findViewById(R.id.ll_nikename).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoTextActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "明明妈"));

        TestApi.await(() -> "明明妈".contentEquals(nickname.getText()));
        String request = TestApi.requestTo(api, "POST /user/updateUserInfo");
        assertEquals("明明妈", TestApi.param(request, "nickname"));
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
        assertEquals("明明妈", MDApplication.getInstance().getUserInfo().nickname);
    }
}

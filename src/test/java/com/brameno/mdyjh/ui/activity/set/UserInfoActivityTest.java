/*
 * Covers the profile screen. The first test checks that it shows the signed-in user's nickname and
 * six laid-out rows. Clicking the nickname row starts a text editor; answering that start with an
 * OK result and a "text" extra must update the shown nickname, send the update request with the
 * new nickname and the user id, and change the application's stored user info. The second test
 * opens the area picker dialog, picks the first province, and taps the province tab again before
 * the cities are used. Once the city request has gone out, the list must still hold the two
 * provinces.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * "My profile" shows its rows; editing the nickname saves it and shows it. The area picker
 * keeps a late city list out of its province tab.
 */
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
        // receiveResult hands the result to the profile screen as if the editor had returned,
        // without running the editor; the new nickname goes under the "text" key.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "明明妈"));

        // The label changes after the result is processed, so it is awaited; contentEquals
        // compares the CharSequence without turning it into a String.
        TestApi.await(() -> "明明妈".contentEquals(nickname.getText()));
        String request = TestApi.requestTo(api, "POST /user/updateUserInfo");
        assertEquals("明明妈", TestApi.param(request, "nickname"));
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
        // The new nickname must also reach the application-wide user info, not only the label and
        // the request.
        assertEquals("明明妈", MDApplication.getInstance().getUserInfo().nickname);
    }

    @Test
    public void citiesArrivingAfterGoingBackStayOutOfTheProvinceTab() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().get();
        activity.findViewById(R.id.ll_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.rvList);
        // The server returns two provinces, so the picker is ready once the list holds two rows.
        TestApi.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Laying out creates the holders that the click below needs.
        list.layout(0, 0, 1080, 1920);

        // 江苏省 is picked, and the province tab is tapped again before its cities arrive
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TabLayout) picker.findViewById(R.id.tlTabLayout)).getTabAt(0).view.performClick();
        // Idling the main looper runs the queued work, including handling of the city response
        // that comes after the tab was tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the city request really went out, so an unchanged list below means the late
        // response was kept out, not that no request was made.
        assertNotNull(TestApi.requestTo(api, "GET /courseware/listCity"));
        list.measure(0, 0);
        // The list is laid out again so the holder at position 1 shows the adapter's current data.
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 still shows the second province rather than a city from the late response.
        assertEquals("浙江省", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }
}

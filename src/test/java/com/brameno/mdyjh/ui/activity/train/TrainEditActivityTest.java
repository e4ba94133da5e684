/*
 * Tests TrainEditActivity as role 4: an edit of order T2001 loaded from the server and saved
 * again, and a commit of a new, empty order. Each screen is built from the activity's newInstance
 * factory, with an id for an edit and without one for a new order.
 */
package com.brameno.mdyjh.ui.activity.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Creating and editing a training order, as the list's add button and the detail's edit open it. */
@RunWith(RobolectricTestRunner.class)
public class TrainEditActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        // Both tests run as role 4, signed in before any screen is built.
        Session.signIn(4);
    }

    @Test
    public void editingAMeetingKeepsTheReasonForNoLiveWhenSavedAgain() {
        Context context = ApplicationProvider.getApplicationContext();
        TrainEditActivity activity = Robolectric.buildActivity(TrainEditActivity.class,
                TrainEditActivity.newInstance(context, "T2001")).setup().get();
        // The edit form is usable only after the server's order has filled the title.
        TestApi.await(() -> "园长年会".contentEquals(((EditText) activity.findViewById(R.id.ev_title)).getText()));
        assertEquals("否", ((TextView) activity.findViewById(R.id.tv_train_is_live)).getText().toString());
        // The loaded order answers "否" for live and carries a saved reason, which must appear in
        // the reason box.
        assertEquals("场地没有网络", ((EditText) activity.findViewById(R.id.ev_live_reason)).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        // Save closes the screen after its request, so waiting for isFinishing also waits for the
        // request below.
        TestApi.await(activity::isFinishing);
        String save = TestApi.requestTo(api, "POST /training/saveTrainingForFocus");
        assertEquals("T2001", TestApi.param(save, "training_id"));
        // The reason for no live stream is sent again unchanged, next to the same training_id and
        // a device_type of "1".
        assertEquals("场地没有网络", TestApi.param(save, "live_reason"));
        assertEquals("1", TestApi.param(save, "device_type"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewOrderIsNotCommittedWithoutATitle() {
        Context context = ApplicationProvider.getApplicationContext();
        TrainEditActivity activity = Robolectric.buildActivity(TrainEditActivity.class,
                TrainEditActivity.newInstance(context)).setup().get();
        // No request is awaited: the missing-title toast must already be shown when the click
        // returns.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
    }
}

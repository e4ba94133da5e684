package com.brameno.mdyjh.ui.activity.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J16: courseware activation opens with the user's activation records. */
@RunWith(RobolectricTestRunner.class)
public class ActvHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void showsTheActivationRecords() {
        ActvHomeActivity activity = Robolectric.buildActivity(ActvHomeActivity.class,
                ActvHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView records = activity.findViewById(R.id.tv_records);
        String expected = activity.getString(R.string.ware_actv_records).replace("{0}", "1");
        TestApi.await(() -> expected.equals(records.getText().toString()));
        String request = ClassSession.requestTo(api, "GET /courseware/listUserActiveCourseware");
        assertNotNull(request);
        assertEquals(ClassSession.USER_ID, ClassSession.param(request, "user_id"));
    }
}

/*
 * Tests TrainGardenReportActivity for order T1001 as role 3; open() waits until the saved report
 * from the server has filled the contact box. The tests commit the saved report, save it with an
 * overlong child count, count its photos, follow the homework row, and blank required boxes one at
 * a time. Commit and save go to the same saveReport endpoint and differ by isTrue: "2" on commit
 * and "1" on save in these tests.
 */
package com.brameno.mdyjh.ui.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

/** The report of a kindergarten training, as the detail's "汇报" opens it for a teacher. */
@RunWith(RobolectricTestRunner.class)
public class TrainGardenReportActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    /** The report form of order T1001, with the saved report filled in. */
    private static TrainGardenReportActivity open() {
        Context context = ApplicationProvider.getApplicationContext();
        TrainGardenReportActivity activity = Robolectric.buildActivity(TrainGardenReportActivity.class,
                TrainGardenReportActivity.newInstance(context, "T1001", 1)).setup().get();
        // The contact from the saved report marks that the whole form has been filled from the
        // server.
        TestApi.await(() -> "陈老师".contentEquals(((EditText) activity.findViewById(R.id.ev_garden_contact)).getText()));
        return activity;
    }

    @Test
    public void aCompleteSavedReportIsCommittedWithItsReasons() {
        TrainGardenReportActivity activity = open();
        // the saved answer to "arranged a send-off" is 否, so its reason is back in the box
        assertEquals("未安排送站", ((EditText) activity.findViewById(R.id.ev_arrange_reason_1)).getText().toString());

        activity.findViewById(R.id.tv_commit).performClick();
        // Commit closes the screen after its request, so the request can be read once isFinishing
        // is true.
        TestApi.await(activity::isFinishing);
        String commit = TestApi.requestTo(api, "POST /training/saveReport");
        assertEquals("T1001", TestApi.param(commit, "training_id"));
        assertEquals("2", TestApi.param(commit, "isTrue"));
        assertEquals("未安排送站", TestApi.param(commit, "greet_packoff_reason"));
        // After committing, the report opens TrainDetailActivity and also returns RESULT_OK to its
        // caller.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anOverlongChildCountDoesNotStopTheSave() {
        TrainGardenReportActivity activity = open();
        ((EditText) activity.findViewById(R.id.ev_garden_member)).setText("2000000000000");
        ((EditText) activity.findViewById(R.id.ev_garden_teacher)).setText("21");

        // The child count has 13 digits, beyond the int maximum of 2,147,483,647, yet the save
        // must still go out carrying the other counts, here 21 teachers.
        activity.findViewById(R.id.tv_save).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "POST /training/saveReport") != null);
        String save = TestApi.requestTo(api, "POST /training/saveReport");
        assertEquals("T1001", TestApi.param(save, "training_id"));
        assertEquals("1", TestApi.param(save, "isTrue"));
        assertEquals("21", TestApi.param(save, "teacher_number"));
    }

    @Test
    public void aSavedReportKeepsAllItsPhotos() {
        TrainGardenReportActivity activity = open();
        // Both saved photos are shown, and the photo screen receives exactly those two, in saved
        // order.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_res_2).getVisibility());
        activity.findViewById(R.id.tv_train_res).performClick();
        List<TrainImage> photos = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("res");
        assertEquals(2, photos.size());
        assertEquals("https://cdn.example/report_1.jpg", photos.get(0).img_url);
    }

    @Test
    public void theHomeworkRowOpensTheTrainingsHomework() {
        TrainGardenReportActivity activity = open();
        // A positive height means the homework row was laid out and not collapsed.
        assertTrue(activity.findViewById(R.id.ll_homework).getHeight() > 0);
        activity.findViewById(R.id.ll_homework).performClick();
        Intent homework = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebWithControlActivity.class.getName(), homework.getComponent().getClassName());
        // The URL is the failure message, so a mismatch shows the address that was built.
        assertTrue(homework.getStringExtra("url"), homework.getStringExtra("url").contains("training_id=T1001"));
    }

    @Test
    public void aReportIsNotCommittedWithoutItsRequiredAnswers() {
        TrainGardenReportActivity activity = open();
        // Each row is a required box and the toast expected when only that box is empty; the
        // reason box is required because the saved answer it belongs to is "否".
        Object[][] required = {
                {R.id.ev_train_desc, "请填写培训内容"},
                {R.id.ev_garden_contact, "请填写联系人"},
                {R.id.ev_garden_mobile, "请填写联系人手机号"},
                {R.id.ev_garden_leader, "请填写园长姓名"},
                {R.id.ev_garden_leader_mobile, "请填写园长手机号"},
                {R.id.ev_arrange_reason_1, "请补充原因"},
        };
        // Each box is emptied alone and refilled after its check, so a blank left from an earlier
        // row cannot produce the toast for a later one.
        for (Object[] field : required) {
            EditText box = activity.findViewById((Integer) field[0]);
            String answer = box.getText().toString();
            box.setText("");
            activity.findViewById(R.id.tv_commit).performClick();
            assertEquals(field[1], ShadowToast.getTextOfLatestToast());
            box.setText(answer);
        }
    }
}

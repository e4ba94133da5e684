/*
 * Runs TrainDetailActivity under Robolectric against the ApiServer from TestApi, signing in a role
 * through Session before each screen is built. open() builds the screen for order T1001 and waits
 * until the server's detail has filled the title. Later tests then push their own TrainDetail
 * through onGetTrainDetailResp to set a status and training type without a new server answer.
 * shown() reads which ACTIONS buttons are visible and ids() builds the expected set to compare
 * with it. Flows that leave the screen take the next started Intent from the shadow, build the
 * target activity from it, and feed its result back with receiveResult.
 */
package com.brameno.mdyjh.ui.activity.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer;

/** A training order's detail and its workflow buttons, as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrainDetailActivityTest {

    /**
     * Every workflow button the tests check; shown() looks only at these ids, so the visibility of
     * any other view never affects a comparison.
     */
    private static final int[] ACTIONS = {R.id.tv_train_delete, R.id.tv_edit, R.id.tv_commit, R.id.tv_flow,
            R.id.tv_retract, R.id.tv_pass, R.id.tv_reject, R.id.tv_retreat, R.id.tv_dispatch, R.id.tv_report};

    private ApiServer api;

    @Before
    public void setUp() {
        // The server comes from TestApi and clear() runs before each test, so requests recorded by
        // an earlier test do not carry over.
        api = TestApi.server();
        api.clear();
    }

    /** The detail screen of order T1001 (待提交 on the server), once its detail has arrived. */
    private static TrainDetailActivity open() {
        Context context = ApplicationProvider.getApplicationContext();
        // Position 0 given here is the one the commit test expects back in the result's "position"
        // extra.
        TrainDetailActivity activity = Robolectric.buildActivity(TrainDetailActivity.class,
                TrainDetailActivity.newIntent(context, 0, "T1001")).setup().get();
        // getText() returns a CharSequence, hence contentEquals; once the server's title is shown,
        // the detail reply has been applied and the buttons reflect the signed-in role and the
        // order's status.
        TestApi.await(() -> "春季新教材推广培训".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        return activity;
    }

    /**
     * Collects the ACTIONS ids whose visibility is exactly VISIBLE, so INVISIBLE and GONE both
     * count as hidden; comparing sets means the order of ids in an expected list does not matter,
     * e.g. the role 7 status 8 row lists tv_retract before tv_flow.
     */
    private static Set<Integer> shown(Activity activity) {
        Set<Integer> shown = new HashSet<>();
        for (int id : ACTIONS) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        return shown;
    }

    /**
     * Varargs to a HashSet: no arguments give the empty set used for role 5, and a repeated id
     * collapses to one.
     */
    private static Set<Integer> ids(int... ids) {
        Set<Integer> set = new HashSet<>();
        for (int id : ids) {
            set.add(id);
        }
        return set;
    }

    @Test
    public void marketerCommitsAnOrderWaitingForCommit() {
        // The role must be signed in before open(), because the buttons are chosen when the detail
        // arrives.
        Session.signIn(4);
        TrainDetailActivity activity = open();
        assertEquals(ids(R.id.tv_train_delete, R.id.tv_edit, R.id.tv_commit), shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_web).getVisibility());
        // The detail request must name the order the screen was opened with.
        assertEquals("T1001", TestApi.param(TestApi.requestTo(api, "GET /training/getTrainingInfo"), "training_id"));

        activity.findViewById(R.id.tv_commit).performClick();
        // Commit closes the screen only after its request is handled, so waiting for isFinishing
        // also waits for the request below.
        TestApi.await(activity::isFinishing);
        String commit = TestApi.requestTo(api, "POST /training/updateTrainingStatus");
        assertEquals("T1001", TestApi.param(commit, "training_id"));
        assertEquals("1", TestApi.param(commit, "training_order_status"));
        // After committing, the screen starts a fresh copy of itself for the same order, passed
        // under "train_id".
        Intent fresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("T1001", fresh.getStringExtra("train_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void aHelperPickedAsTheNewMasterIsDispatchedOnlyAsMaster() {
        Session.signIn(7);
        TrainDetailActivity activity = open();
        // Replaces the server's detail with one of status 2 and type 1, setting only id, title,
        // type and status, so the dispatch button is shown for role 7.
        TrainDetail detail = new TrainDetail();
        detail.id = "T1001";
        detail.title = "春季新教材推广培训";
        detail.training_type_big_type = 1;
        detail.training_order_status = 2;
        activity.onGetTrainDetailResp(detail);
        activity.findViewById(R.id.tv_dispatch).performClick();
        Intent toDispatch = shadowOf(activity).getNextStartedActivity();
        TrainDispatchActivity dispatch = Robolectric.buildActivity(TrainDispatchActivity.class, toDispatch).setup().get();

        // master P1, helpers P2 and P3, then P2 becomes the master
        dispatch.findViewById(R.id.iv_add_master).performClick();
        shadowOf(dispatch).receiveResult(shadowOf(dispatch).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "P1").putExtra("name", "张老师"));
        dispatch.findViewById(R.id.iv_add_helper).performClick();
        shadowOf(dispatch).receiveResult(shadowOf(dispatch).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "P2,P3").putExtra("name", "李老师,王老师"));
        dispatch.findViewById(R.id.iv_add_master).performClick();
        shadowOf(dispatch).receiveResult(shadowOf(dispatch).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "P2").putExtra("name", "李老师"));
        dispatch.findViewById(R.id.tv_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dispatch).getResultCode());

        // The dispatch screen's own result intent is handed back as the answer to toDispatch,
        // which is what sends the status update.
        shadowOf(activity).receiveResult(toDispatch, Activity.RESULT_OK, shadowOf(dispatch).getResultIntent());
        TestApi.await(() -> TestApi.requestTo(api, "POST /training/updateTrainingStatus") != null);
        String sent = TestApi.requestTo(api, "POST /training/updateTrainingStatus");
        // P2 goes only as master and only P3 stays among the helpers, so a helper promoted to
        // master is not also sent as a helper.
        assertEquals("P2", TestApi.param(sent, "tr_person_id"));
        assertEquals("P3", TestApi.param(sent, "all_person_id"));
    }

    @Test
    public void aMeetingTrainingsSavedReportKeepsAllItsPhotos() {
        Session.signIn(3);
        TrainDetailActivity activity = open();
        TrainDetail detail = new TrainDetail();
        detail.id = "T1001";
        detail.title = "春季新教材推广培训";
        // Type 2 with status 3 makes the report button open TrainMeetingReportActivity, checked
        // just below.
        detail.training_type_big_type = 2;
        detail.training_order_status = 3;
        activity.onGetTrainDetailResp(detail);
        activity.findViewById(R.id.tv_report).performClick();
        Intent toReport = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainMeetingReportActivity.class.getName(), toReport.getComponent().getClassName());
        TrainMeetingReportActivity report = Robolectric.buildActivity(TrainMeetingReportActivity.class, toReport).setup().get();
        // Waits for the saved report's description from the server, so the saved photos are loaded
        // as well.
        TestApi.await(() -> "新教材培训".contentEquals(((TextView) report.findViewById(R.id.ev_train_desc)).getText()));

        // the two saved photos are shown and go to the photo screen
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_res_2).getVisibility());
        report.findViewById(R.id.tv_train_res).performClick();
        Intent toPhotos = shadowOf(report).getNextStartedActivity();
        List<TrainImage> photos = toPhotos.getParcelableArrayListExtra("res");
        assertEquals(2, photos.size());
        assertEquals("https://cdn.example/report_1.jpg", photos.get(0).img_url);

        // the photo screen returns its list behind its add cell; the report keeps the photos after it
        ArrayList<TrainImage> back = new ArrayList<>();
        back.add(new TrainImage(0, ""));
        back.addAll(photos);
        shadowOf(report).receiveResult(toPhotos, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("res", back));
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_res_2).getVisibility());
        report.findViewById(R.id.tv_train_res).performClick();
        // After the three-entry result, the next launch still sends two, so the placeholder is not
        // kept as a photo.
        assertEquals(photos.size(), shadowOf(report).getNextStartedActivity().getParcelableArrayListExtra("res").size());
    }

    @Test
    public void actionButtonsFollowRoleAndStatus() {
        // {role, status, buttons...}
        Object[][] table = {
                {3, 3, ids(R.id.tv_retreat, R.id.tv_report, R.id.tv_flow)},
                {3, 4, ids(R.id.tv_flow)},
                {4, 7, ids(R.id.tv_flow, R.id.tv_retract)},
                {4, 2, ids(R.id.tv_flow)},
                {6, 1, ids(R.id.tv_train_delete, R.id.tv_edit, R.id.tv_commit)},
                {6, 2, ids(R.id.tv_flow, R.id.tv_retract)},
                {6, 7, ids(R.id.tv_flow, R.id.tv_reject, R.id.tv_pass)},
                {7, 2, ids(R.id.tv_train_delete, R.id.tv_reject, R.id.tv_dispatch, R.id.tv_flow)},
                {7, 8, ids(R.id.tv_retract, R.id.tv_flow)},
                {7, 3, ids(R.id.tv_retreat, R.id.tv_report, R.id.tv_flow)},
                {8, 6, ids(R.id.tv_reject, R.id.tv_pass, R.id.tv_train_delete, R.id.tv_flow)},
                {8, 7, ids(R.id.tv_reject, R.id.tv_train_delete, R.id.tv_flow)},
                {8, 3, ids(R.id.tv_train_delete, R.id.tv_flow)},
                {5, 3, ids()},
        };
        // One screen is reused for every row; each row only signs in again and applies a new
        // detail.
        Session.signIn(4);
        TrainDetailActivity activity = open();
        for (Object[] row : table) {
            int role = (Integer) row[0];
            int status = (Integer) row[1];
            // Signing in before the callback matters because the role is read when the answer is
            // applied.
            Session.signIn(role);
            // the screen starts over with an answer of this status
            for (int id : ACTIONS) {
                // Every button is hidden first, so a button left visible by the previous row
                // cannot pass as shown for this one.
                activity.findViewById(id).setVisibility(View.GONE);
            }
            TrainDetail detail = new TrainDetail();
            detail.id = "T1001";
            detail.title = "春季新教材推广培训";
            detail.training_type_big_type = 1;
            detail.training_order_status = status;
            activity.onGetTrainDetailResp(detail);
            // The message names the row, so a failure points at the role and status that went
            // wrong.
            assertEquals("role " + role + ", status " + status, row[2], shown(activity));
        }
    }
}

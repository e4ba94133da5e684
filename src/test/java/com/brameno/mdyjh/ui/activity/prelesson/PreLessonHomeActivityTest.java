/*
 * Checks the lesson planning screens against the test API server. The home list requests page 1
 * with page size 10, its search header starts the search screen, and a template opens details
 * whose edit button passes the template id on to the plan form. The plan form confirms year and
 * subject pickers, takes a chosen template as an activity result, and posts both. Later screens
 * are built from the Intents earlier ones recorded, so screens chain without a real back stack.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.res.ResSearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** Lesson planning opens on the first page of plan templates; its header opens the search. */
@RunWith(RobolectricTestRunner.class)
public class PreLessonHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void showsTheFirstPageOfTemplates() {
        PreLessonHomeActivity activity = Robolectric.buildActivity(PreLessonHomeActivity.class,
                PreLessonHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The request log is read only after the wait, once the list request has surely been made.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = TestApi.requestTo(api, "GET /lesson/listSysLesson");
        assertEquals("1", TestApi.param(request, "pageNumber"));
        assertEquals("10", TestApi.param(request, "pageSize"));
    }

    @Test
    public void theHeaderSearchOpensTheSearch() {
        PreLessonHomeActivity activity = Robolectric.buildActivity(PreLessonHomeActivity.class,
                PreLessonHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The search sits in the list's header row, so the list must be laid out and the view is
        // found through the list rather than the activity.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void aTemplateOpensForEditingBeforeItsPlanDataArrives() {
        PreLessonHomeActivity home = Robolectric.buildActivity(PreLessonHomeActivity.class,
                PreLessonHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Adapter positions count header views, so the first template sits after them; position 0
        // would hit the header.
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PlanDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id travels as sys_plan here and is passed on as sys_plan_id; the edit tap follows
        // setup with no wait, so it must work before plan data loads.
        assertEquals("L1", details.getStringExtra("sys_plan"));
        PlanDetailsActivity activity = Robolectric.buildActivity(PlanDetailsActivity.class, details).setup().get();

        activity.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreLessonPlanHomeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("L1", edit.getStringExtra("sys_plan_id"));
    }

    @Test
    public void aNewPlanIsCreatedFromTheChosenTemplate() {
        PreLessonPlanHomeActivity activity = Robolectric.buildActivity(PreLessonPlanHomeActivity.class,
                PreLessonPlanHomeActivity.newIntent(RuntimeEnvironment.getApplication(), "", "", "", 2, 1)).setup().get();
        // Both pickers confirm with this string, and clickText finds the button by its text in the
        // dialog's views.
        String submit = activity.getString(R.string.stub_picker_submit);
        activity.findViewById(R.id.tv_year).performClick();
        Dialog year = ShadowDialog.getLatestDialog();
        ClassSession.clickText(year.getWindow().getDecorView(), submit);
        activity.findViewById(R.id.tv_subject).performClick();
        // The subject picker appears later than the tap, so the wait needs a new dialog, not the
        // year one, that is already showing.
        TestApi.await(() -> ShadowDialog.getLatestDialog() != year && ShadowDialog.getLatestDialog().isShowing());
        ClassSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), submit);

        // the template box stays checked; a template is chosen
        activity.findViewById(R.id.tv_plan_name).performClick();
        // receiveResult delivers the template choice to the form as if the chooser had returned S1
        // with its title.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("sys_plan_id", "S1").putExtra("activity_title", "认识春天"));
        activity.findViewById(R.id.tv_commit).performClick();
        // Polls until the POST is logged; SB1 is the subject the picker confirms with no other
        // choice made.
        TestApi.await(() -> TestApi.requestTo(api, "POST /lesson/saveUserPlanBasics") != null);
        String save = TestApi.requestTo(api, "POST /lesson/saveUserPlanBasics");
        assertEquals("S1", TestApi.param(save, "sys_plan_id"));
        assertEquals("SB1", TestApi.param(save, "subject_id"));
    }
}

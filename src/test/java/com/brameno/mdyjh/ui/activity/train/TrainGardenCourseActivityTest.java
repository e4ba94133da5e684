/*
 * Runs TrainGardenCourseActivity as role 7 for kindergarten K9, waits for its record list from the
 * server, then follows the add button into TrainGardenCourseAddActivity and its course picker. The
 * picker's answer is fed back by hand as a TrainReportAllCourse under "checked_data". The toasts
 * show the add form's checking order: course first, then year.
 */
package com.brameno.mdyjh.ui.activity.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A kindergarten's course-usage records, as the detail's "课程详情" opens them. */
@RunWith(RobolectricTestRunner.class)
public class TrainGardenCourseActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(7);
    }

    @Test
    public void recordsAreListedAndANewOneAsksForItsCourseThenItsYear() {
        Context context = ApplicationProvider.getApplicationContext();
        TrainGardenCourseActivity list = Robolectric.buildActivity(TrainGardenCourseActivity.class,
                TrainGardenCourseActivity.newInstance(context, "K9", "320000")).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        // The adapter is read as a BaseQuickAdapter to count its data; the wait ends when exactly
        // one record is listed.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 1);
        // The list request must name the kindergarten the screen was opened with.
        assertEquals("K9", TestApi.param(TestApi.requestTo(api, "GET /training/listKindergartenUseCourse"), "kindergarten_id"));

        list.findViewById(R.id.tv_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainGardenCourseAddActivity.class.getName(), addIntent.getComponent().getClassName());
        TrainGardenCourseAddActivity add = Robolectric.buildActivity(TrainGardenCourseAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.tv_commit).performClick();
        // An empty form stops at the course, the first required choice.
        assertEquals("请选择使用课程", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_course).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(TrainCheckCourseActivity.class.getName(), picker.getComponent().getClassName());
        // The course passed back is marked checked with is_checked 1, as the picker's answer under
        // "checked_data".
        TrainReportAllCourse course = new TrainReportAllCourse();
        course.setId("11");
        course.setName("绘本阅读");
        course.setIs_checked(1);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("checked_data", course));
        // The picked course's name replaces the text of the course row.
        assertEquals("绘本阅读", ((TextView) add.findViewById(R.id.tv_course)).getText().toString());
        add.findViewById(R.id.tv_commit).performClick();
        // With a course chosen, the next missing answer is the year, so the form still does not
        // submit.
        assertEquals("请选择使用学年", ShadowToast.getTextOfLatestToast());
    }
}

package com.brameno.mdyjh.ui.activity.prelesson;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** J11: lesson planning opens on the first page of plan templates. */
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
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = TestApi.requestTo(api, "GET /lesson/listSysLesson");
        assertEquals("1", TestApi.param(request, "pageNumber"));
        assertEquals("10", TestApi.param(request, "pageSize"));
    }
}

/*
 * Opens the net preschool screen and finds its lesson tab among the fragments by type. The lessons
 * sit in a list of groups, and each group row holds its own nested list of lessons. Both lists are
 * laid out by hand so their holders exist. Tapping the first lesson of the first group must start
 * WebViewNoRefreshActivity with that lesson's detail URL.
 */
package com.brameno.mdyjh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.NetPreschoolActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The net preschool's lesson tab lists the lessons by group; a lesson opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PreLessonFragmentTest {

    /**
     * Shared by setUp and the test so both use the server whose log setUp clears.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void aLessonOpensItsPage() {
        NetPreschoolActivity activity = Robolectric.buildActivity(NetPreschoolActivity.class,
                NetPreschoolActivity.newIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        // Picks the fragment by its class, so the lookup does not depend on tab order or tags.
        RecyclerView groups = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PreLessonFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        // A single group is expected once the data has loaded.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) groups.getAdapter()).getData().size() == 1);
        // Without a layout pass the outer list creates no holders and position 0 would be null.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        // The group row has its own RecyclerView under the same id, so it is looked up inside the
        // row's view to get the inner lesson list.
        RecyclerView lessons = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        // The nested list needs its own layout pass before its first lesson holder exists.
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 1920);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNoRefreshActivity.class.getName(), page.getComponent().getClassName());
        // The URL carries the lesson id L7.
        assertEquals("https://app.example/prelesson/detail.html?id=L7", page.getStringExtra("url"));
    }
}

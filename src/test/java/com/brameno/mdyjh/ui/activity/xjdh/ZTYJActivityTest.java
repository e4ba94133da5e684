/*
 * Launches the meeting list with no intent and reads the list inside the first page of its
 * ViewPager. It waits for four items, then checks that position 0 is a hall header showing its tag
 * and title. Tapping the meeting at position 1 must ask GET /meeting/getMeeting for M1. It must
 * also start WebZTYJActivity with that meeting's page URL.
 */
package com.brameno.mdyjh.ui.activity.xjdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.adapter.TabPagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The meeting list (专题研究), which nothing in the program starts: launched as Android would, its
 * "全部" tab shows the meetings under a header for each hall, and a meeting opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTYJActivityTest {

    @Test
    public void listsTheMeetingsUnderTheirHallsAndOpensOne() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        // Built with no intent at all, so the activity gets no extras.
        ZTYJActivity activity = Robolectric.buildActivity(ZTYJActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The list belongs to the first tab's fragment view, so it is reached through the pager
        // adapter rather than the activity's own views.
        RecyclerView list = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        // The four items mix headers and meetings; requiring position 1 to be bound means both the
        // first header and the meeting after it are laid out.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4
                && list.findViewHolderForAdapterPosition(1) != null);

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("音", ((TextView) header.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("第十一届全国幼儿园音乐教育观摩会", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());

        View open = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_click);
        // A zero-height click area would still accept performClick, so the height check shows the
        // row is actually visible before it is tapped.
        assertTrue(open.getHeight() > 0);
        open.performClick();
        // The tap first asks for the meeting, so the test waits for that request before looking at
        // the started activity.
        TestApi.await(() -> TestApi.requestTo(api, "GET /meeting/getMeeting") != null);
        assertEquals("M1", TestApi.param(TestApi.requestTo(api, "GET /meeting/getMeeting"), "meeting_id"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebZTYJActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the meeting id M1 from the tapped row.
        assertEquals("https://h5.mdyjh.example/meeting/M1.html", page.getStringExtra("url"));
    }
}

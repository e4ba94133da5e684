package com.brameno.mdyjh.ui.activity.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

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

import apiserver.ApiServer;

/**
 * J15: "my kindergartens" of a parent, as the mine tab opens it: one kindergarten's home, then its
 * members.
 */
@RunWith(RobolectricTestRunner.class)
public class GardenListNormalActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(10);
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsTheKindergartensAndOnesMembers() {
        GardenListNormalActivity activity = Robolectric.buildActivity(GardenListNormalActivity.class,
                ClassSession.mineMenu(17)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = TestApi.requestTo(api, "GET /kindergarten/listUserJoinKindergarten");
        assertNotNull(request);
        assertEquals(ClassSession.USER_ID, TestApi.param(request, "user_id"));
        clickRow(list, 0);

        GardenHomeActivity home = Robolectric.buildActivity(GardenHomeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView area = home.findViewById(R.id.tv_area);
        TestApi.await(() -> "江苏-南京".equals(area.getText().toString()));
        assertEquals("K1", TestApi.param(TestApi.requestTo(api, "GET /kindergarten/getKindergartenInfo"), "kindergarten_id"));
        home.findViewById(R.id.ll_member).performClick();

        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("（超级管理员）", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_role)).getText().toString());
        assertEquals("K1", TestApi.param(TestApi.requestTo(api, "GET /kindergarten/listKindergartenMember"), "kindergarten_id"));
    }
}

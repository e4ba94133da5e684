/*
 * Walks a parent's kindergarten screens under Robolectric against the test API server. The
 * joined-kindergarten list opens one kindergarten's home, and the home opens its member list and
 * its details. A member row opens that member's details. Each next screen is built from the intent
 * that the previous one started, as its shadow records. The tests check the ids in each request
 * and the texts the screens show, and that renaming from the details screen also posts the type
 * the kindergarten already had.
 */
package com.brameno.mdyjh.ui.activity.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * "My kindergartens" of a parent, as the mine tab opens it: one kindergarten's home, then its
 * members, and a member's set-admin and remove questions; renaming the kindergarten from its details.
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

    /**
     * Lays the list out at 1080 by 1920 before clicking, because under Robolectric a RecyclerView
     * has no view holder for a position until it is measured and laid out. A position outside the
     * laid-out rows returns null, and the click then throws a NullPointerException.
     */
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
        // The list request must carry the signed-in user's id.
        assertEquals(ClassSession.USER_ID, TestApi.param(request, "user_id"));
        clickRow(list, 0);

        // The home is built from the captured intent, so it keeps the kindergarten the row click
        // chose; the info request below checks that it is K1.
        GardenHomeActivity home = Robolectric.buildActivity(GardenHomeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView area = home.findViewById(R.id.tv_area);
        // The area text appears once the kindergarten info has loaded.
        TestApi.await(() -> "江苏-南京".equals(area.getText().toString()));
        assertEquals("K1", TestApi.param(TestApi.requestTo(api, "GET /kindergarten/getKindergartenInfo"), "kindergarten_id"));
        // A positive height shows that the member entry is shown and laid out, and not only
        // present in the layout.
        assertTrue(home.findViewById(R.id.ll_member).getHeight() > 0);
        home.findViewById(R.id.ll_member).performClick();

        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The first member's role label must be the super-admin text.
        assertEquals("（超级管理员）", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_role)).getText().toString());
        assertEquals("K1", TestApi.param(TestApi.requestTo(api, "GET /kindergarten/listKindergartenMember"), "kindergarten_id"));

        // a member's actions ask with the member's name in the question
        clickRow(rows, 1);
        GardenMemberDetailsActivity member = Robolectric.buildActivity(GardenMemberDetailsActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        // The more button only shows after the member details load, so the test waits for it
        // before opening the menu.
        TestApi.await(() -> member.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        member.findViewById(R.id.iv_more).performClick();
        // clickText finds the menu item by its text in the menu dialog's window; the confirm
        // question then becomes the latest dialog.
        ClassSession.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为管理员");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定将“张丽”设为管理员吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        // The tips text must have its {0} placeholder filled in, not shown as it stands.
        assertFalse(((TextView) ask.findViewById(R.id.tv_tips)).getText().toString().contains("{0}"));
        // The remove button must ask with the same member name.
        member.findViewById(R.id.tv_delete).performClick();
        assertEquals("确定将“张丽”移出幼儿园吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void renamingAKindergartenKeepsItsType() {
        GardenHomeActivity home = Robolectric.buildActivity(GardenHomeActivity.class,
                GardenHomeActivity.newIntent(RuntimeEnvironment.getApplication(), "K1", 0)).setup().get();
        TestApi.await(() -> "江苏-南京".equals(((TextView) home.findViewById(R.id.tv_area)).getText().toString()));
        assertTrue(home.findViewById(R.id.ll_detail).getHeight() > 0);
        home.findViewById(R.id.ll_detail).performClick();
        GardenDetailActivity detail = Robolectric.buildActivity(GardenDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The type text shown before renaming is the one loaded from the server.
        TestApi.await(() -> "民办园".contentEquals(((TextView) detail.findViewById(R.id.tv_garden_type)).getText()));
        detail.findViewById(R.id.tv_name).performClick();
        // The name tap starts a text editor. Its RESULT_OK with the text extra is delivered
        // straight back, and the details screen then posts the update.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("text", "阳光实验幼儿园"));

        String update = TestApi.requestTo(api, "POST /kindergarten/updateKindergartenInfo");
        assertEquals("阳光实验幼儿园", TestApi.param(update, "name"));
        // The update also sends kindergarten_type, which must stay 1 and not change along with the
        // name.
        assertEquals("1", TestApi.param(update, "kindergarten_type"));
    }
}

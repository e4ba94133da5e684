/*
 * Covers the children list. The first test waits for the user's children from the test server and
 * taps the second one. That must send the choose-child request with child K2 and the user id, then
 * finish with RESULT_OK. The second test taps the add control and builds the child-info screen
 * from the intent started for a result. It checks that the six profile rows are laid out and that
 * the sex row opens a dialog.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** The parent's children, switching to another child, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class UserChildrenActivityTest {

    @Test
    public void listsTheChildrenAndSwitchesToTheTappedOne() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        UserChildrenActivity activity = Robolectric.buildActivity(UserChildrenActivity.class,
                UserChildrenActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // At least two rows must be loaded because the tap goes to position 1.
        TestApi.await(() -> list.getAdapter().getItemCount() >= 2);
        // Measuring the list and laying it out in a 1080 by 1920 box creates the row view holders;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The activity finishes after the choice, so its finishing state marks the point when the
        // request and the result can be read.
        TestApi.await(activity::isFinishing);
        String choose = TestApi.requestTo(api, "GET /user/chooseUserChild");
        // Position 1 in the server's list is the child with id K2.
        assertEquals("K2", TestApi.param(choose, "child_id"));
        assertEquals(Session.USER_ID, TestApi.param(choose, "user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addingAChildShowsTheProfileRows() {
        // This test reads no recorded requests, so the server is only cleared and no handle is
        // kept.
        TestApi.server().clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        UserChildrenActivity children = Robolectric.buildActivity(UserChildrenActivity.class,
                UserChildrenActivity.newIntent(context)).setup().get();
        children.findViewById(R.id.tv_add).performClick();
        // Robolectric records the started activity without launching it, so the recorded
        // for-result intent is used to build the real child-info screen.
        UserChildInfoActivity child = Robolectric.buildActivity(UserChildInfoActivity.class,
                shadowOf(children).getNextStartedActivityForResult().intent).setup().get();
        for (int row : new int[]{R.id.ll_head, R.id.ll_address, R.id.ll_birthday, R.id.ll_sex, R.id.ll_blood, R.id.ll_relation}) {
            assertTrue(child.findViewById(row).getHeight() > 0);
        }
        child.findViewById(R.id.ll_sex).performClick();
        // The latest dialog is the one shown most recently, which here comes from the sex row's
        // click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

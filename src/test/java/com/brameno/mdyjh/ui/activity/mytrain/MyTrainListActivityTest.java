/*
 * Opens the list of the signed-in user's trainings and checks that the list request carried the
 * session's user id. The one row must show its status and a homework block that was laid out.
 * Tapping the row starts the detail screen. The detail screen is built from that intent and asks
 * for tabs and detail with the training's id. It turns three tabs into three pager pages, shows
 * the comment count and loads the comments of the same training.
 */
package com.brameno.mdyjh.ui.activity.mytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** My trainings and a training's detail, as the service page's "更多" opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyTrainListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        // Every test starts from a cleared request log and the same signed-in session.
        Session.signIn(3);
    }

    @Test
    public void aTrainingOfTheListOpensItsDetailWithOnePagePerTab() {
        Context context = ApplicationProvider.getApplicationContext();
        MyTrainListActivity activity = Robolectric.buildActivity(MyTrainListActivity.class,
                MyTrainListActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Loading is asynchronous; the test waits until the adapter holds exactly one training.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /training/listMySignInTraining"), "user_id"));

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("培训中", ((TextView) row.itemView.findViewById(R.id.tv_train_status)).getText().toString());
        // A positive height shows the homework block was laid out for this training, not just
        // present in the layout.
        assertTrue(row.itemView.findViewById(R.id.cl_homework).getHeight() > 0);
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the tapped row's training, which is why the detail requests below all
        // carry T3001.
        assertEquals(MyTrainDetailNewActivity.class.getName(), intent.getComponent().getClassName());

        // the detail: a page for each of the training's tabs, the first one with its comments
        MyTrainDetailNewActivity detail = Robolectric.buildActivity(MyTrainDetailNewActivity.class, intent).setup().get();
        ViewPager pages = detail.findViewById(R.id.view_pager);
        // The adapter appears only once the tabs have been answered, so the test waits for it to
        // exist with three pages.
        TestApi.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals("T3001", TestApi.param(TestApi.requestTo(api, "GET /training/getTrainingTab"), "training_id"));
        assertEquals("T3001", TestApi.param(TestApi.requestTo(api, "GET /training/getTrainingDetail"), "training_id"));
        // Page titles follow the order of the tabs; "资料" is the second.
        assertEquals("资料", String.valueOf(pages.getAdapter().getPageTitle(1)));
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
        // Comments are requested separately from tabs and detail and may arrive later, so their
        // request is awaited on its own.
        TestApi.await(() -> TestApi.requestTo(api, "GET /training/listTrainingComment") != null);
        assertEquals("T3001", TestApi.param(TestApi.requestTo(api, "GET /training/listTrainingComment"), "training_id"));
    }
}

package com.brameno.mdyjh.ui.activity.mytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.learning.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J6: my trainings, as the service page's "更多" opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyTrainListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void myTrainingsAreListedAndOneOpensItsDetail() {
        Context context = ApplicationProvider.getApplicationContext();
        MyTrainListActivity activity = Robolectric.buildActivity(MyTrainListActivity.class,
                MyTrainListActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        String request = Session.requestTo(api, "GET /training/listMySignInTraining");
        assertEquals(Session.USER_ID, Session.param(request, "user_id"));

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("培训中", ((TextView) row.itemView.findViewById(R.id.tv_train_status)).getText().toString());
        row.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTrainDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T3001", detail.getStringExtra("train_id"));
    }
}

/*
 * Opens the main screen as a signed-in user, switches to the service tab and clicks its menu rows
 * and more links, checking which activity each click starts. Each test first drains the activities
 * the main screen started while setting up, so the next started intent after a click is the one
 * that click caused.
 */
package com.brameno.mdyjh.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.live.LiveActivityHomeActivity;
import com.brameno.mdyjh.ui.activity.mytrain.MyTrainListActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialActivity;
import com.brameno.mdyjh.ui.activity.train.TrainListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The ways into the training and learning screens from the main screen's service tab. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabRoutesTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(4);
    }

    /**
     * Pops the next started activity's class name, or null once none is left; the drain loops call
     * it until null.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theServiceMenuAndTheTrainingListLeadToTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // Waits until the menu holds exactly two entries and the second row is bound, so both view
        // holders exist when clicked.
        TestApi.await(() -> menu.getAdapter() != null && ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData().size() == 2
                && menu.findViewHolderForAdapterPosition(1) != null);
        while (nextStarted() != null) {
            // what the main screen started on its way up
        }

        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TrainListActivity.class.getName(), nextStarted());
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(TeachMaterialActivity.class.getName(), nextStarted());
        main.findViewById(R.id.tv_train_more).performClick();
        assertEquals(MyTrainListActivity.class.getName(), nextStarted());
    }

    @Test
    public void theLiveSectionsMoreLinkOpensTheLiveHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_service).performClick();
        // Only the looper is idled here; this test needs no list data before clicking the live
        // more link.
        shadowOf(Looper.getMainLooper()).idle();
        while (nextStarted() != null) {
            // what the main screen started on its way up
        }

        main.findViewById(R.id.tv_live_more).performClick();
        assertEquals(LiveActivityHomeActivity.class.getName(), nextStarted());
    }
}

/*
 * Opens the "mine" tab of a signed-in main screen whose user has a real name set. It waits for the
 * menu to hold exactly two entries and lays the list out so its rows have holders. It then checks
 * the shown name, the hidden admin section and a menu title. Three clicks follow, a menu row, the
 * orders entry and the settings icon, and each must start its expected activity with the expected
 * URL.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.set.SystemSettingActivity;
import com.brameno.mdyjh.ui.activity.webview.WebOrderActivity;
import com.brameno.mdyjh.ui.activity.webview.WebSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The main screen's "mine" tab: the user's name and the menu the server gives (no admin section
 * when it gives none), a menu entry opening its page, the orders page and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        // Set after signIn, so the name the tab must show is "王芳".
        MDApplication.getInstance().getUserInfo().realname = "王芳";
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mine tab is the fragment tagged "2"; requireView throws if its view is not created
        // yet.
        View mine = main.getSupportFragmentManager().findFragmentByTag("2").requireView();
        RecyclerView menu = mine.findViewById(R.id.rv_normal);
        // Exactly two entries, so position 1 is the last row.
        TestApi.await(() -> menu.getAdapter().getItemCount() == 2);
        menu.measure(0, 0);
        // Layout creates the row view holders; 400 pixels of height is enough for the two rows.
        menu.layout(0, 0, 1080, 400);
        // Clears earlier starts so each getNextStartedActivity below returns the activity started
        // by the click before it.
        shadowOf(main).clearNextStartedActivities();

        assertEquals("王芳", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // No admin entries from the server leave the admin section GONE, not merely INVISIBLE.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_admin).getVisibility());
        assertEquals("业务仪表盘", ((TextView) menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSignActivity.class.getName(), dashboard.getComponent().getClassName());
        // The row's URL is passed in the "url" extra unchanged.
        assertEquals("https://app.example/dashboard.html", dashboard.getStringExtra("url"));

        mine.findViewById(R.id.tv_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(WebOrderActivity.class.getName(), order.getComponent().getClassName());
        // The orders address carries the signed-in user's id as its user_id query parameter.
        assertEquals("https://shop.example/order/list.html?user_id=" + Session.USER_ID, order.getStringExtra("url"));

        mine.findViewById(R.id.iv_set).performClick();
        assertEquals(SystemSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Opens the browsing history for a signed-in user and waits for the single product the server
 * returns to be bound. It checks the product request's user id and the row's title and price text.
 * Clicking the row must start the web shop page. Switching the pager to its second page must then
 * send the feed-browse request.
 */
package com.brameno.mdyjh.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The browsing history from the "mine" tab: the products seen, each opening its shop page, and
 * the resources seen on the second tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {

    @Test
    public void listsTheProductsSeenAndOpensOne() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class,
                UserHistoryActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both the adapter's data and a bound holder at position 0 are required, because the data
        // can arrive before the row is laid out.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1
                && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals(Session.USER_ID, TestApi.param(TestApi.requestTo(api, "GET /home/listUserAllProduct"), "user_id"));
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("儿童绘本套装", title.getText().toString());
        // The price is shown with a currency sign and one decimal place, e.g. 59 appears as
        // "¥59.0".
        assertEquals("¥59.0", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shop page is checked only by its component class name, not by its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebShopActivity.class.getName(), next.getComponent().getClassName());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Selecting pager page 1 is what is expected to send the feed-browse request, so the test
        // waits for that request to appear.
        TestApi.await(() -> TestApi.requestTo(api, "GET /home/listUserFeedBrowse") != null);
    }
}

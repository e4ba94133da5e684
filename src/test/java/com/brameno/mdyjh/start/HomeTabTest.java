/*
 * Drives the home tab of the main screen against the local API server. It waits until the channel
 * pager has exactly two pages and checks their titles in order. It then lays out the article list
 * so that its second row gets a view holder, checks that row's title and clicks it. The click must
 * start the news web page, with the article id passed as a string extra.
 */
package com.brameno.mdyjh.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.webview.WebNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The home tab: the channels the server lists become its pages, the article channel lists the
 * articles, and an article opens as a news page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Set in setUp for each test, which clears it and signs in before any activity is built.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
    }

    @Test
    public void articleChannelListsArticlesThatOpenAsNewsPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The adapter may still be null when the activity first appears, so the null check guards
        // getCount(); requiring exactly 2 ties the test to the two channels the server lists.
        TestApi.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("文章", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("活动", pager.getAdapter().getPageTitle(1).toString());

        RecyclerView articles = main.findViewById(R.id.recycler_view);
        TestApi.await(() -> articles.getAdapter().getItemCount() >= 2);
        // A RecyclerView creates no view holders until it is measured and laid out. A 1080 by 1920
        // frame leaves room for row 1; without it, findViewHolderForAdapterPosition(1) returns
        // null and the cast below throws.
        articles.measure(0, 0);
        articles.layout(0, 0, 1080, 1920);
        assertEquals("如何培养孩子的阅读习惯",
                ((TextView) articles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Discards any activity started while the tab loaded, so getNextStartedActivity below
        // returns the one the click starts.
        shadowOf(main).clearNextStartedActivities();

        articles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), news.getComponent().getClassName());
        // The id travels as a String extra, so the string "52" is compared and not an int.
        assertEquals("52", news.getStringExtra("news_id"));
    }
}

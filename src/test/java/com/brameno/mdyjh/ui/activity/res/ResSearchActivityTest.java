/*
 * Robolectric tests of resource search against the test API server. Submitting a keyword shows the
 * result area, fills the resource list and sends two POST requests, each carrying the keyword,
 * appid and a numeric timestamp. Switching to the product tab loads ten products per page, loads a
 * second page when the list is scrolled to its end, and tapping the twentieth product starts a
 * screen with that product's shop url.
 */
package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.fragment.ProductSearchFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Searching the resources, as the home page's search box opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResSearchActivityTest {

    /**
     * Cleared in setUp so requests from earlier tests cannot match.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void aKeyWordFindsResources() {
        Context context = ApplicationProvider.getApplicationContext();
        // An empty starting keyword, so the box starts blank and a search only runs when the test
        // submits one.
        ResSearchActivity activity = Robolectric.buildActivity(ResSearchActivity.class,
                ResSearchActivity.newIntent(context, "")).setup().get();
        // The screen asks for keyword info when it opens; waiting here keeps that load from racing
        // the search below.
        TestApi.await(() -> TestApi.requestTo(api, "GET /home/getKeyWordInfo") != null);

        EditText box = activity.findViewById(R.id.ev_search);
        box.setText("绘本");
        // Acts as the keyboard's search key; the result area turns visible at once, before any
        // reply comes back.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_result).getVisibility());
        TestApi.await(() -> {
            RecyclerView results = activity.findViewById(R.id.recycler_view);
            // The list may not be inflated yet, so null is treated as "not ready" instead of
            // failing.
            return results != null && ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1;
        });
        String search = TestApi.requestTo(api, "POST /home/listSearchInfo");
        assertNotNull(search);
        String channels = TestApi.requestTo(api, "POST /home/listChannleByKeyword");
        // Both search requests must carry the same keyword, appid and an all-digit timestamp.
        for (String request : new String[]{search, channels}) {
            assertEquals("绘本", TestApi.param(request, "key_word"));
            assertEquals("YOUR_APP_ID", TestApi.param(request, "appid"));
            assertTrue(TestApi.param(request, "timestamp").matches("\\d+"));
        }
    }

    @Test
    public void aProductFromTheSecondPageOpensItsShopPage() {
        Context context = ApplicationProvider.getApplicationContext();
        ResSearchActivity activity = Robolectric.buildActivity(ResSearchActivity.class,
                ResSearchActivity.newIntent(context, "")).setup().get();
        EditText box = activity.findViewById(R.id.ev_search);
        box.setText("绘本");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Switches to the product tab, which attaches ProductSearchFragment.
        activity.findViewById(R.id.rb_product).performClick();
        // Waits for the fragment's view as well as the fragment, since the list is looked up
        // inside that view.
        TestApi.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProductSearchFragment && f.getView() != null));
        RecyclerView products = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProductSearchFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) products.getAdapter();
        // The first page holds ten products.
        TestApi.await(() -> adapter.getData().size() == 10);

        // A full page of ten: reaching the end of the list loads the second page below it.
        products.scrollBy(0, 100000);
        TestApi.await(() -> adapter.getData().size() == 20);
        // A second scroll brings the last of the twenty rows on screen so its holder is bound.
        products.scrollBy(0, 100000);
        // Adapter positions count header views first, so the twentieth product is at headers + 19.
        TestApi.await(() -> products.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + 19) != null);
        products.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + 19).itemView.performClick();
        // The tapped product's shop link is passed to the next screen as the url extra.
        assertEquals("https://shop.example/g/10", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}

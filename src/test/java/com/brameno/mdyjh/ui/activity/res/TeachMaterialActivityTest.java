/*
 * Robolectric test of the teaching materials list. The list asks the test API server for page 1,
 * shows two materials and an add area with height, and tapping the second material starts the web
 * shop screen.
 */
package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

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

/** The online teaching materials, as the service menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class TeachMaterialActivityTest {

    /**
     * Cleared in setUp so the page request found below belongs to this test.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void materialsAreListedAndOneOpensItsShopPage() {
        Context context = ApplicationProvider.getApplicationContext();
        TeachMaterialActivity activity = Robolectric.buildActivity(TeachMaterialActivity.class,
                TeachMaterialActivity.newIntent(context)).setup().get();
        TestApi.await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // The list may not be inflated yet, so a null view means not ready; the server's data
            // gives two materials.
            return list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2;
        });
        RecyclerView materials = activity.findViewById(R.id.recycler_view);
        // The add area must be laid out with height.
        assertTrue(activity.findViewById(R.id.fl_add).getHeight() > 0);
        String request = TestApi.requestTo(api, "GET /server/listProductMaterial");
        // The first load asks for page 1.
        assertEquals("1", TestApi.param(request, "pageNumber"));

        // Scrolls so position 1 is bound; findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        materials.scrollToPosition(1);
        TestApi.await(() -> materials.findViewHolderForAdapterPosition(1) != null);
        materials.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // The shop screen is compared by its class name.
        assertEquals("com.brameno.mdyjh.ui.activity.webview.WebShopActivity", shop.getComponent().getClassName());
    }
}

/*
 * Two tests open the printer home's material tab through a shared helper. The helper waits until
 * GET /print/listMaterialContent has been logged and returns the tab's grid. One test taps the
 * second picture, which must start PrinterRichTextActivity with that picture as the first
 * PrinterTemplate in data_list. The other taps the first picture's save button, whose download
 * must fail and toast.
 */
package com.brameno.mdyjh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.print.PrinterHomeActivity;
import com.brameno.mdyjh.ui.activity.print.PrinterRichTextActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apiserver.ApiServer;

/** The printer home's material tab lists the categories and their pictures; a picture opens the sheet editor. */
@RunWith(RobolectricTestRunner.class)
public class PrinterResMenuFragmentTest {

    /**
     * Shared by setUp, both tests and the helper, so the helper's wait sees requests logged since
     * setUp cleared the log.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
    }

    @Test
    public void aPictureOfTheFirstCategoryOpensTheSheetEditor() {
        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class,
                PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView grid = openMaterialGrid(home);
        // The first category's id, M1, is what the grid asks content for.
        assertEquals("M1", TestApi.param(TestApi.requestTo(api, "GET /print/listMaterialContent"), "material_id"));
        // Waits for position 1 to be bound, since the pictures load asynchronously.
        TestApi.await(() -> grid.findViewHolderForAdapterPosition(1) != null);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrinterRichTextActivity.class.getName(), next.getComponent().getClassName());
        // The editor receives the tapped picture inside a parcelable list.
        ArrayList<PrinterTemplate> items = next.getParcelableArrayListExtra("data_list");
        assertEquals(2, items.get(0).type);
        assertEquals("http://127.0.0.1:1/r2.png", items.get(0).image_url);
    }

    @Test
    public void aPictureThatCannotBeDownloadedSaysTheSaveFailed() {
        RecyclerView grid = openMaterialGrid(
                Robolectric.buildActivity(PrinterHomeActivity.class,
                        PrinterHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get());
        // Waits for position 0, whose row holds the save button.
        TestApi.await(() -> grid.findViewHolderForAdapterPosition(0) != null);

        // the pictures' server (127.0.0.1:1) is not there, so the download fails
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_save).performClick();
        // The download runs off the main thread, so the test polls for the toast instead of
        // asserting at once.
        TestApi.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the material tab of the printer home and gives its grid once the contents are asked for. */
    private RecyclerView openMaterialGrid(PrinterHomeActivity home) {
        home.findViewById(R.id.tv_material).performClick();
        // Looks the fragment up under the tag the pager adapter gives page 1, which the cast
        // expects to be the material tab.
        PrinterResMenuFragment menu = (PrinterResMenuFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PagerFragmentAdapter.getFragmentName(1));
        // Returning only after this request is logged lets callers assert on it right away.
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/listMaterialContent") != null);
        return menu.getView().findViewById(R.id.recycler_view);
    }
}

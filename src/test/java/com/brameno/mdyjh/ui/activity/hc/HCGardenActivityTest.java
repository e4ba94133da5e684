/*
 * Drives a contest entry under Robolectric against the test API server. The kindergarten screen is
 * filled from the user's earlier entry, and its next button checks the mobile number before
 * opening the work screen. The preview's commit posts the whole entry. setUp marks the signed-in
 * user as an entrant through is_match on the application's basic user info. The second test checks
 * the picture grid's add tile, an adapter footer, against the number of pictures.
 */
package com.brameno.mdyjh.ui.activity.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebHCPreviewActivity;
import com.brameno.mdyjh.ui.adapter.HCImageDragAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * A contest entrant's earlier entry fills the kindergarten and work screens; the previewed
 * entry is sent with its three pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class HCGardenActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        MDApplication.getInstance().getBasicUserInfo().is_match = 1;
    }

    @Test
    public void sendsTheEntry() {
        HCGardenActivity garden = Robolectric.buildActivity(HCGardenActivity.class,
                HCGardenActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText mobile = garden.findViewById(R.id.ev_mobile);
        // The prefilled mobile number shows that the earlier entry has loaded.
        TestApi.await(() -> "13900000000".equals(mobile.getText().toString()));
        // A seven-digit number is refused with a toast; the corrected number then lets next start
        // the work screen.
        mobile.setText("1390000");
        garden.findViewById(R.id.tv_next).performClick();
        assertTrue(ShadowToast.showedToast("请正确填写手机号码"));
        mobile.setText("13900000000");
        garden.findViewById(R.id.tv_next).performClick();

        HCEditActivity edit = Robolectric.buildActivity(HCEditActivity.class,
                shadowOf(garden).getNextStartedActivity()).setup().get();
        EditText theme = edit.findViewById(R.id.ev_content);
        // The theme text filled from the earlier entry marks the work screen as loaded.
        TestApi.await(() -> "四季的树".equals(theme.getText().toString()));
        edit.findViewById(R.id.tv_preview).performClick();

        WebHCPreviewActivity preview = Robolectric.buildActivity(WebHCPreviewActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // Commit on the preview must post the entry and finish with RESULT_OK.
        preview.findViewById(R.id.tv_commit).performClick();
        TestApi.await(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        String commit = TestApi.requestTo(api, "POST /creationMatch/saveUserCreationMatch");
        assertNotNull(commit);
        // The entry carries the kindergarten name, the city code, and the three picture addresses
        // joined by commas in their order.
        assertEquals("阳光幼儿园", TestApi.param(commit, "kindergarten_name"));
        assertEquals("3201", TestApi.param(commit, "city_code"));
        assertEquals("https://cdn.example/h1.jpg,https://cdn.example/h2.jpg,https://cdn.example/h3.jpg",
                TestApi.param(commit, "image_urls"));
    }

    /** The entry's three pictures leave no add tile; swiping one away brings it back. */
    @Test
    public void aSwipedAwayPictureCanBeReplaced() {
        HCGardenActivity garden = Robolectric.buildActivity(HCGardenActivity.class,
                HCGardenActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText mobile = garden.findViewById(R.id.ev_mobile);
        TestApi.await(() -> "13900000000".equals(mobile.getText().toString()));
        // This test keeps the prefilled number, so next opens the work screen on the first tap.
        garden.findViewById(R.id.tv_next).performClick();
        HCEditActivity edit = Robolectric.buildActivity(HCEditActivity.class,
                shadowOf(garden).getNextStartedActivity()).setup().get();
        EditText theme = edit.findViewById(R.id.ev_content);
        TestApi.await(() -> "四季的树".equals(theme.getText().toString()));
        RecyclerView grid = edit.findViewById(R.id.recycler_view);
        HCImageDragAdapter adapter = (HCImageDragAdapter) grid.getAdapter();
        // With three pictures the adapter has no footer, which is the add tile.
        assertEquals(0, adapter.getFooterLayoutCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Calls the drag-and-swipe callback's onSwiped directly on the first row, without touch
        // events; the grid is laid out first so that row has a view holder.
        new ItemDragAndSwipeCallback(adapter).onSwiped(grid.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        // Idling the main looper runs any main-thread work the swipe queued before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getData().size());
        // Two pictures remain, and the add tile is back as the single footer.
        assertEquals(1, adapter.getFooterLayoutCount());
    }
}

/*
 * Tests merging and renaming a person in the class album. It gets there the way a user would,
 * through open(): album tab, people list, first person, merge button, building each next activity
 * from the intent the previous one started. clickRow lays a list out before clicking a row,
 * because rows have no view holders until then. The first test confirms a merge into the single
 * listed person and checks that no rename was sent. The second first feeds the screen an empty
 * search result for a typed name, so the same confirmation sends a rename instead of a merge.
 */
package com.brameno.mdyjh.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * The class album's people: a person's photos, then merging the person into another listed
 * person, or, when the typed name matches nobody, renaming it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumChildMergeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    /** Album tab, people, the first person, then the person's merge button. */
    private ClassAlbumChildMergeActivity open() {
        ActivityController<ClassAlbumActivity> controller = Robolectric.buildActivity(ClassAlbumActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_PHOTO)).setup();
        ClassAlbumActivity album = controller.get();
        album.findViewById(R.id.tv_album).performClick();
        // The albums list is in the pager's second fragment, so it is reached through the fragment
        // manager rather than the activity's own views.
        RecyclerView albums = album.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) albums.getAdapter()).getData().size() == 2);
        // Row 0 of the albums list opens the people screen.
        clickRow(albums, 0);
        ClassAlbumChildHomeActivity people = Robolectric.buildActivity(ClassAlbumChildHomeActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        // The album screen is shut down once its started intent has been taken, because only the
        // people screen is used from here on.
        controller.pause().stop().destroy();
        RecyclerView persons = people.findViewById(R.id.recyclerView);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) persons.getAdapter()).getData().size() == 2);
        clickRow(persons, 0);
        ClassAlbumChildActivity person = Robolectric.buildActivity(ClassAlbumChildActivity.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
        TextView count = person.findViewById(R.id.tv_count);
        // Waits for the person's photo count label, then checks that the adapter holds that one
        // photo.
        TestApi.await(() -> "1张照片".equals(count.getText().toString()));
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) person.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
        // A positive height shows the merge row is laid out and visible, not just present in the
        // layout, before it is tapped.
        assertTrue(person.findViewById(R.id.ll_merge).getHeight() > 0);
        person.findViewById(R.id.ll_merge).performClick();
        return Robolectric.buildActivity(ClassAlbumChildMergeActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
    }

    /**
     * Lays the list out at 1080 by 1920 so the row at the given position has a view holder.
     * Without layout the holder lookup returns null and the click fails.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aListedPersonIsMergedInto() {
        ClassAlbumChildMergeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The merge screen lists one person to merge into.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        clickRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestApi.await(activity::isFinishing);
        // The merge screen hands RESULT_OK back to the person screen when it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String merge = TestApi.requestTo(api, "GET /classAlbum/updateClassChildMerge");
        assertNotNull(merge);
        // The merge sends C5 as child_id_1 and the listed person C6 as child_id. C5 is also the
        // child_id the rename test sends.
        assertEquals("C5", TestApi.param(merge, "child_id_1"));
        assertEquals("C6", TestApi.param(merge, "child_id"));
        // A merge sends no rename alongside it.
        assertNull(TestApi.requestTo(api, "POST /classAlbum/updatedChildInfo"));
    }

    @Test
    public void anUnmatchedNameIsARename() throws Exception {
        ClassAlbumChildMergeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // the search for the typed name found nobody
        activity.onGetClassAlbumChildMergeListResp("小花", new ArrayList<>());

        // After that empty result, tapping the same row and confirming sends a rename to the typed
        // name instead of a merge.
        clickRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestApi.await(activity::isFinishing);
        String rename = TestApi.requestTo(api, "POST /classAlbum/updatedChildInfo");
        assertNotNull(rename);
        assertEquals("C5", TestApi.param(rename, "child_id"));
        // The name is sent URL-encoded, so it is decoded as UTF-8 before the comparison.
        assertEquals("小花", URLDecoder.decode(TestApi.param(rename, "name"), StandardCharsets.UTF_8.name()));
        // A rename sends no merge alongside it.
        assertNull(TestApi.requestTo(api, "GET /classAlbum/updateClassChildMerge"));
    }
}

/*
 * Checks the class album screens against the test server: the year list loaded for the signed-in
 * class, deleting photos from the preview, and the tab highlight following the pager. The class
 * session is signed in during setUp, and each test reads back the requests the screens sent,
 * matched by method and path, to check their parameters. The delete test runs three cases in one
 * loop and resets the server between them. Its photos come from twoPhotos, so both the deleted
 * photo and the count left afterwards are known.
 */
package com.brameno.mdyjh.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.album.ClassPhoto;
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

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The class album as the service menu opens it, and deleting from the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    @Test
    public void showsTheClassPhotosByYear() {
        // Built through an ActivityController so the test can take the activity through pause,
        // stop and destroy at the end.
        ActivityController<ClassAlbumActivity> controller = Robolectric.buildActivity(ClassAlbumActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_PHOTO)).setup();
        ClassAlbumActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The instanceof check keeps the cast from failing while the adapter is not yet in place.
        TestApi.await(() -> list.getAdapter() instanceof BaseQuickAdapter
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        String request = TestApi.requestTo(api, "GET /classAlbum/listClassAlbumYear");
        assertNotNull(request);
        // The year list is requested per class and per user, so both ids are checked.
        assertEquals("7", TestApi.param(request, "class_id"));
        assertEquals(ClassSession.USER_ID, TestApi.param(request, "user_id"));
        // Ends the activity's lifecycle before the test returns.
        controller.pause().stop().destroy();
    }

    /**
     * Builds two image photos, P1 and P2, each with a URL derived from its id. The preview is
     * opened on the second photo.
     */
    private static ArrayList<ClassPhoto> twoPhotos() {
        ArrayList<ClassPhoto> list = new ArrayList<>();
        for (String id : new String[]{"P1", "P2"}) {
            ClassPhoto photo = new ClassPhoto();
            photo.type = ClassPhoto.TYPE_IMAGE;
            photo.id = id;
            photo.picture_url = "https://cdn.example/" + id + ".jpg";
            list.add(photo);
        }
        return list;
    }

    /** The photo is deleted from the list it was opened from: an album, a person, or the class. */
    @Test
    public void deletesFromTheListThePhotoWasOpenedFrom() {
        Context context = RuntimeEnvironment.getApplication();
        // Each case holds the preview type, the owning list's id, the expected delete request, the
        // parameter that must carry that id (null when none is checked), and the parameter that
        // carries the deleted photo id. An album-type preview with an empty id must use the
        // class-wide delete.
        Object[][] cases = {
                {AlbumPreviewActivity.TYPE_ALBUM, "A5", "POST /classAlbum/deleteAlbumPicture", "category_id", "album_ids"},
                {AlbumPreviewActivity.TYPE_CHILD, "C9", "POST /classAlbum/deleteChildPicture", "child_id", "album_ids"},
                {AlbumPreviewActivity.TYPE_ALBUM, "", "POST /classAlbum/deleteClassAlbum", null, "ids"},
        };
        for (Object[] c : cases) {
            // Reset for each case, so each lookup sees only that case's delete request.
            api.clear();
            List<ClassPhoto> photos = twoPhotos();
            AlbumPreviewActivity activity = Robolectric.buildActivity(AlbumPreviewActivity.class,
                    AlbumPreviewActivity.newIntent(context, (int) c[0], 7, (String) c[1], photos, 1)).setup().get();
            activity.findViewById(R.id.iv_delete).performClick();
            // Deleting first asks for confirmation in a dialog, and its ok button sends the
            // request.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

            TextView index = activity.findViewById(R.id.tv_index);
            // Two photos minus the deleted one leave the label reading 1/1, so waiting for that
            // text also waits for the delete to finish.
            TestApi.await(() -> "1/1".equals(index.getText().toString()));
            String request = TestApi.requestTo(api, (String) c[2]);
            assertNotNull(c[2].toString(), request);
            if (c[3] != null) {
                assertEquals(c[1], TestApi.param(request, (String) c[3]));
            }
            assertEquals("P2", TestApi.param(request, (String) c[4]));
        }
    }

    /** Swiping the pager to the albums page moves the tab highlight with it. */
    @Test
    public void swipingToTheAlbumsMovesTheTab() {
        ActivityController<ClassAlbumActivity> controller = Robolectric.buildActivity(ClassAlbumActivity.class,
                ClassAlbumActivity.newIntent(RuntimeEnvironment.getApplication(), 7)).setup();
        ClassAlbumActivity activity = controller.get();
        // The photos tab starts out selected.
        assertTrue(activity.findViewById(R.id.tv_photo).isSelected());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);

        // Changing the page in code, as a swipe would, must move the selection to the albums tab
        // and off the photos tab.
        assertTrue(activity.findViewById(R.id.tv_album).isSelected());
        assertFalse(activity.findViewById(R.id.tv_photo).isSelected());
        controller.pause().stop().destroy();
    }
}

/*
 * Exercises posting to the child's space from the main screen's camera button. setUp clears the
 * test server, signs in a class session, points the upload URL system property at the test
 * server's upload path and grants image-read permission. tearDown clears that property so it does
 * not carry over into other tests. The photo test goes from the popup's album choice through a
 * gallery result into the post screen and checks the saved post's child id, its day-start
 * timestamp and its uploaded cover. The video test checks the camera intent and the post intent
 * built from its result. The third test checks, through a swipe, that the add tile is hidden at
 * nine items.
 */
package com.brameno.mdyjh.ui.activity.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.adapter.timeline.TimeLinePostDragAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import apiserver.ApiServer;

/** A parent posts to the child's growth space from the main screen's camera button. */
@RunWith(RobolectricTestRunner.class)
public class TimeLinePostActivityTest {

    /**
     * Fetched again in every setUp, so each test works with a freshly cleared server.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(10);
        // The server's port is known only at run time, so the upload URL is built here and handed
        // over through a system property that sends uploads to the test server.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        // Granted before any test opens the gallery, so the album choice is not held up by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so clearing this one keeps later tests from
        // uploading to this server's port.
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void postsThePhotoDatedToday() throws Exception {
        // the main screen's camera button, its album choice, and the gallery's one photo
        ActivityController<MainActivity> controller = ClassSession.main();
        MainActivity main = controller.get();
        main.findViewById(R.id.iv_camera).performClick();
        // The camera button shows a popup window; its album row is found in the latest popup's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_photo).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        // The photo must exist on disk with some content because posting uploads it; three bytes
        // are enough here.
        File file = File.createTempFile("space", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        // Delivering the picked photos under EasyPhotos' result key makes the main screen start
        // the post screen with them.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        // Robolectric records the start without launching it, so the recorded intent is used to
        // build the post screen.
        ActivityController<TimeLinePostActivity> posting = Robolectric.buildActivity(TimeLinePostActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TimeLinePostActivity activity = posting.get();
        // The date row must be laid out for a photo post.
        assertTrue(activity.findViewById(R.id.ll_date).getHeight() > 0);
        ((EditText) activity.findViewById(R.id.ev_content)).setText("第一次自己穿衣服");
        activity.findViewById(R.id.tv_post).performClick();

        // The post screen finishes once the post is saved, so the result and request checks follow
        // its finishing.
        TestApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String post = TestApi.requestTo(api, "POST /space/saveUserSpaceInfo");
        assertNotNull(post);
        assertEquals(ClassSession.CHILD_ID, TestApi.param(post, "child_id"));
        // Today is formatted as yyyy-MM-dd and parsed back to get local midnight, then
        // milliseconds are divided by 1000; any time during the same day gives the same seconds
        // value for shot_date.
        long day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())).getTime() / 1000;
        assertEquals(String.valueOf(day), TestApi.param(post, "shot_date"));
        // The recorded value is still URL-encoded, so it is decoded as UTF-8 before the prefix
        // check.
        String cover = URLDecoder.decode(TestApi.param(post, "cover_img_url"), StandardCharsets.UTF_8.name());
        // The cover must be the uploaded URL under the CDN's space prefix, not the local file
        // path.
        assertTrue(cover, cover.startsWith("https://cdn.mdedutech.com/yjh/android/space/"));
        String resources = URLDecoder.decode(TestApi.param(post, "resources_info"), StandardCharsets.UTF_8.name());
        // The resources JSON must hold the uploaded cover and type 1, the photo type; the video
        // test below expects type 2.
        assertTrue(resources, resources.contains(cover) && resources.contains("\"type\":1"));
        // Both controllers go through pause, stop and destroy, so each activity is torn down at
        // the end of the test.
        posting.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The camera button's video choice records a video, which the post gets with its cover. */
    @Test
    public void aRecordedVideoIsPosted() {
        // Recording a video needs the camera and the video and audio media permissions on top of
        // the image one from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MainActivity> controller = ClassSession.main();
        MainActivity main = controller.get();
        main.findViewById(R.id.iv_camera).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_camera_2).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(TakeCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The video choice starts the camera screen with type 2.
        assertEquals(2, camera.getIntExtra("type", 0));
        // RESULT_VIDEO carries the recorded file under "path" and its cover image under
        // "cover_image".
        shadowOf(main).receiveResult(camera, TakeCameraActivity.RESULT_VIDEO, new Intent().putExtra("path", "/sdcard/DCIM/v1.mp4")
                .putExtra("cover_image", "/sdcard/DCIM/v1.jpg"));

        // The post screen is not built here; only the data in its intent is checked.
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeLinePostActivity.class.getName(), post.getComponent().getClassName());
        // "data_list" holds the post's items, and the single video is the first one.
        TimeLinePost video = post.<TimeLinePost>getParcelableArrayListExtra("data_list").get(0);
        assertEquals(2, video.type);
        assertEquals("/sdcard/DCIM/v1.mp4", video.resource_url);
        assertEquals("/sdcard/DCIM/v1.jpg", video.cover_img_url);
        controller.pause().stop().destroy();
    }

    /** Nine photos leave no add tile; swiping one away brings the tile back for a replacement. */
    @Test
    public void swipingAPhotoAwayBringsBackTheAddTile() {
        // Nine photos fill the grid, which is the count at which the add tile is hidden.
        ArrayList<TimeLinePost> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add(new TimeLinePost(1, "/sdcard/DCIM/p" + i + ".jpg", "", 0));
        }
        ActivityController<TimeLinePostActivity> posting = Robolectric.buildActivity(TimeLinePostActivity.class,
                TimeLinePostActivity.newIntent(RuntimeEnvironment.getApplication(), nine)).setup();
        RecyclerView grid = posting.get().findViewById(R.id.recycler_view);
        TimeLinePostDragAdapter adapter = (TimeLinePostDragAdapter) grid.getAdapter();
        // A footer count of 0 means that no add tile is shown.
        assertEquals(0, adapter.getFooterLayoutCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The drag-and-swipe callback is called directly with the first holder and the END
        // direction instead of simulating a touch gesture.
        new ItemDragAndSwipeCallback(adapter).onSwiped(grid.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        // Idling the main looper lets the removal and the footer change run before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Nine minus the swiped photo leaves 8, below the limit, so the add tile comes back as one
        // footer.
        assertEquals(8, adapter.getData().size());
        assertEquals(1, adapter.getFooterLayoutCount());
        posting.pause().stop().destroy();
    }
}

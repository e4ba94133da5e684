package com.brameno.mdyjh.ui.activity.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import apiserver.ApiServer;

/** J5: a parent posts a photo to the child's growth space, as the camera button hands it over. */
@RunWith(RobolectricTestRunner.class)
public class TimeLinePostActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(10);
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    @Test
    public void postsThePhotoDatedToday() throws Exception {
        File file = File.createTempFile("space", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        TimeLinePostActivity activity = Robolectric.buildActivity(TimeLinePostActivity.class,
                TimeLinePostActivity.newIntent(RuntimeEnvironment.getApplication(),
                        Collections.singletonList(new TimeLinePost(1, file.getPath(), "", 0)))).setup().get();
        ((EditText) activity.findViewById(R.id.ev_content)).setText("第一次自己穿衣服");
        activity.findViewById(R.id.tv_post).performClick();

        TestApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String post = ClassSession.requestTo(api, "POST /space/saveUserSpaceInfo");
        assertNotNull(post);
        assertEquals(ClassSession.CHILD_ID, ClassSession.param(post, "child_id"));
        long day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())).getTime() / 1000;
        assertEquals(String.valueOf(day), ClassSession.param(post, "shot_date"));
        String cover = URLDecoder.decode(ClassSession.param(post, "cover_img_url"), StandardCharsets.UTF_8.name());
        assertTrue(cover, cover.startsWith("https://cdn.mdedutech.com/yjh/android/space/"));
        String resources = URLDecoder.decode(ClassSession.param(post, "resources_info"), StandardCharsets.UTF_8.name());
        assertTrue(resources, resources.contains(cover) && resources.contains("\"type\":1"));
    }
}

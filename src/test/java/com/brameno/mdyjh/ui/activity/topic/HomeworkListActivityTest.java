/*
 * Covers the homework flow for a class session. openHomework builds the homework list from the
 * session's service intent, waits for its two tasks, checks training TR1 in the folder request,
 * then opens the second task's homework page; the first two tests start there. answersTheHomework
 * writes a text answer, adds a gallery picture, commits, and checks the toast and the saved answer
 * array. theAnswerPageOpensOneTeachersAnswer calls the answer page's JavaScript bridge to open one
 * user's answer details. The third test starts signed out, expects a login started with request
 * code 1001, then signs in and delivers that result.
 */
package com.brameno.mdyjh.ui.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.classchild.ClassSession;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * A training's homework, as the service tab's training row opens it: answered with a text and
 * a gallery picture; and one teacher's answer, as the homework's answer page opens it through the
 * web bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
        // The upload URL points at the test server so the picture added to an answer is uploaded
        // there.
        System.setProperty("mdyjh.upload.url", "http://127.0.0.1:" + api.port() + "/qiniu/upload");
        // Image and video reading are both granted so the gallery can open from the answer row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        System.clearProperty("mdyjh.upload.url");
    }

    /**
     * Measures the list and lays it out in a 1080 by 1920 box on every call, so the returned
     * holder reflects the current data, for example after the text is set or the gallery result
     * arrives.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The training row's homework, its second task, then the homework's page. */
    private HomeWorkHomeActivity openHomework() {
        HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class,
                ClassSession.serviceHomework()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The training has two tasks; the list must hold both before the second one is tapped.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // The training id TR1 comes from the session's service intent.
        assertEquals("TR1", TestApi.param(TestApi.requestTo(api, "GET /task/listTaskFolder"), "training_id"));
        // Position 1 is the second task, whose id S2 appears in the requests below.
        row(list, 1).itemView.performClick();
        // The homework page is built from the recorded start, since Robolectric does not launch
        // it.
        return Robolectric.buildActivity(HomeWorkHomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void answersTheHomework() throws Exception {
        HomeWorkHomeActivity home = openHomework();
        home.findViewById(R.id.tv_write).performClick();
        HomeWorkEditActivity edit = Robolectric.buildActivity(HomeWorkEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView questions = edit.findViewById(R.id.recycler_view);
        // The homework has a single question, Q1 in the saved answers.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) questions.getAdapter()).getData().size() == 1);
        // sys_task_id S2 shows that the second task was opened.
        assertEquals("S2", TestApi.param(TestApi.requestTo(api, "GET /live/listUserFeedTaskAndAnswer"), "sys_task_id"));

        ((EditText) row(questions, 0).itemView.findViewById(R.id.ev_answer)).setText("孩子们在建构区合作搭桥");
        // The resource row must be laid out before it can take the click that opens the gallery.
        assertTrue(row(questions, 0).itemView.findViewById(R.id.ll_res).getHeight() > 0);
        row(questions, 0).itemView.findViewById(R.id.ll_res).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        File file = File.createTempFile("answer", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getPath(), "image/jpeg", 0));
        // The picked picture comes back under EasyPhotos' result key, as the gallery would return
        // it.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));

        // Committing uploads the picture and saves the answers, and the edit screen finishes once
        // that is done.
        edit.findViewById(R.id.tv_commit).performClick();
        TestApi.await(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        String save = TestApi.requestTo(api, "POST /live/saveUserFeedTaskAnswer");
        assertNotNull(save);
        assertEquals("TR1", TestApi.param(save, "training_id"));
        String answers = TestApi.param(save, "answer_array");
        // The answer array JSON must carry the question id Q1, the typed text and an uploaded URL
        // under the CDN's homework prefix.
        assertTrue(answers, answers.contains("\"task_id\":\"Q1\"") && answers.contains("孩子们在建构区合作搭桥")
                && answers.contains("https://cdn.mdedutech.com/yjh/android/homework/"));
    }

    @Test
    public void theAnswerPageOpensOneTeachersAnswer() {
        HomeWorkHomeActivity home = openHomework();
        home.findViewById(R.id.tv_look).performClick();
        // The look control shows the answer page, and the fragment at index 1 holds its web view;
        // the object registered under the name "android" is called with training TR1, user 10086
        // and task S2, as a tap inside the page would call it.
        WebView page = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.web_view);
        ((AndroidToJs) shadowOf(page).getJavascriptInterface("android")).goHomeworkDetail("TR1", "10086", "S2");

        // The bridge call starts the details screen from the homework page, so it is built from
        // that page's recorded start.
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        RecyclerView comments = details.findViewById(R.id.rv_comment);
        // The title and the single comment both come from the server, so they are awaited
        // together.
        TestApi.await(() -> "李老师的作业".equals(title.getText().toString())
                && ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);
        String info = TestApi.requestTo(api, "GET /live/getShareFeedTask");
        // user_id is the answer's owner 10086, not the signed-in user.
        assertEquals("10086", TestApi.param(info, "user_id"));
        assertEquals("S2", TestApi.param(info, "sys_task_id"));
        // The comment count area must be laid out for a signed-in viewer.
        assertTrue(details.findViewById(R.id.fl_comment_count).getHeight() > 0);
    }

    @Test
    public void signingInFromTheAnswerPageShowsTheDownloadOnlyToItsOwner() {
        // An empty UserInfo leaves the app signed out, so the details screen starts a login for a
        // result.
        MDApplication.getInstance().setUserInfo(new UserInfo());
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
                HomeWorkDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "TR1", "10086", "S2")).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        // 1001 is the request code the login result is matched on.
        assertEquals(1001, login.requestCode);

        // Signing in before the result is delivered means the screen sees the signed-in class user
        // when it handles the result.
        ClassSession.signIn(3);
        shadowOf(details).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The signed-in class user does not own answer 10086, so the download button stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.iv_download).getVisibility());
    }
}

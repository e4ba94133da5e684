/*
 * Exercises the file and media screens with a signed-in session and granted permissions. The PDF
 * path saves a file served by the test API server to external storage. The Word converter renders
 * a minimal .docx whose doctype names a DTD on that server, and no request may reach it. Two image
 * previewers are driven through their pagers and delete button, and the about page's agreement
 * link is followed. Each test builds its screen with Robolectric from an intent made by a
 * newIntent factory, or one captured from a launcher, then checks views, started intents or
 * recorded requests.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.brameno.mdyjh.utils.word2html.BasicSet;
import com.brameno.mdyjh.utils.word2html.WordUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;

/**
 * The file and media screens as the program opens them: a document (a PDF resource) is
 * downloaded for the reader, a Word file is turned into a page, a web page's images and lesson
 * resources are previewed, the about page links its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAndMediaTest {

    private ApiServer api;
    private Context context;

    /**
     * Runs before each test, so every test starts with a cleared request log and a signed-in user.
     */
    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn();
        Session.grantPermissions();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void aDocumentIsDownloadedForTheReader() {
        // Loopback address with the server's own port, so the download is served and recorded by
        // the test server.
        String url = "http://127.0.0.1:" + api.port() + "/files/plan.pdf";
        // The intent built by PDFViewActivity's factory is the one used to start FileViewActivity.
        FileViewActivity activity = Robolectric.buildActivity(FileViewActivity.class,
                PDFViewActivity.newIntent(context, url)).setup().get();
        // The child path starts with a slash, but java.io.File still resolves it under the
        // external storage directory; the name matches the URL's last segment.
        File saved = new File(Environment.getExternalStorageDirectory(), "/mdyjh/file/plan.pdf");
        // Waiting for a non-empty file, not just an existing one, so a created but still empty
        // file does not pass.
        TestApi.await(() -> saved.length() > 0);
        assertTrue(api.requests().contains("GET /files/plan.pdf"));
    }

    @Test
    public void aWordFileIsShownWithoutFetchingTheDtdItNames() throws Exception {
        // A .docx is a zip; this one holds only word/document.xml with one paragraph reading Plan.
        File docx = new File(context.getCacheDir(), "plan.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The DOCTYPE names a DTD at the test server, so resolving external entities would
            // show up there as a GET /word.dtd.
            zip.write(("<!DOCTYPE w:document SYSTEM \"http://127.0.0.1:" + api.port() + "/word.dtd\">"
                    + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                    + "<w:body><w:p><w:r><w:t>Plan</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        // word2html returns the path of the page it wrote, which is read back as UTF-8.
        String page = WordUtils.getInstance(new BasicSet(context, docx.getPath(), context.getCacheDir().getPath(), "plan")).word2html();
        assertTrue(new String(Files.readAllBytes(new File(page).toPath()), StandardCharsets.UTF_8).contains("<p>Plan</p>"));
        // An empty request log proves the DTD was never fetched.
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void aWebPagesImagesArePreviewedFromTheTappedOne() {
        // A bare Activity hosts the JavaScript bridge only so that the intent it starts can be
        // captured.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is zero-based over the three comma-separated URLs, so b.png is shown first and
        // the counter reads 2/3.
        new AndroidToJs(page).viewImage(1, "https://cdn.example/a.png,https://cdn.example/b.png,https://cdn.example/c.png");
        Intent preview = shadowOf(page).getNextStartedActivity();
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        TextView index = activity.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void lessonResourcesArePreviewedPageByPage() {
        ArrayList<PreLessonRes> res = new ArrayList<>();
        for (String url : new String[]{"https://cdn.example/a.png", "https://cdn.example/b.png"}) {
            PreLessonRes item = new PreLessonRes();
            item.type = PreLessonRes.TYPE_IMAGE;
            item.resources_url = url;
            res.add(item);
        }
        // The prelesson previewer shares its simple name with the one in this package, hence the
        // fully qualified name.
        com.brameno.mdyjh.ui.activity.prelesson.ImagePreviewActivity activity = Robolectric.buildActivity(
                com.brameno.mdyjh.ui.activity.prelesson.ImagePreviewActivity.class,
                com.brameno.mdyjh.ui.activity.prelesson.ImagePreviewActivity.newIntent(context, true, res, 0)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Measure and layout give the pager a 1080 by 1920 size; without one it creates no pages
        // to count.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        // After moving to page 1 of 2, the counter reads 2/2. ViewPager's default offscreen limit
        // of one keeps the neighbour attached, so two children are expected.
        pager.setCurrentItem(1);
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void deletingInThePreviewHandsBackTheRest() {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image("https://cdn.example/a.png"));
        images.add(new Image("https://cdn.example/b.png"));
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.newIntent(context, images, 0, true)).setup().get();
        // Deleting at index 0 removes a.png, leaving one image: the counter becomes 1/1, and the
        // result intent carries the rest under image_list.
        activity.findViewById(R.id.tv_delete).performClick();

        assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
        ArrayList<Image> rest = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("image_list");
        assertEquals(1, rest.size());
        assertEquals("https://cdn.example/b.png", rest.get(0).image_url);
    }

    @Test
    public void theAboutPageShowsTheVersionAndOpensTheAgreement() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, new Intent(context, AboutActivity.class)).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("版本 "));
        activity.findViewById(R.id.ll_agreement).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNoRefreshActivity.class.getName(), next.getComponent().getClassName());
        // The agreement URL comes from a string resource and is passed in the url extra.
        assertEquals(context.getString(R.string.url_agreement), next.getStringExtra("url"));
    }
}

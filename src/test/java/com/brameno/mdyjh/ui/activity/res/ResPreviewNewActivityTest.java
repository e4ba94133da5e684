/*
 * Robolectric test of the post preview opened on the second of two items, a video, which the more
 * button refuses to save. No server is set up because nothing in this test calls the network.
 */
package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResPostBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Previewing a post's pictures and videos, as a topic's post opens them. */
@RunWith(RobolectricTestRunner.class)
public class ResPreviewNewActivityTest {

    @Test
    public void aVideoOfThePostCannotBeSavedAsAPicture() {
        Context context = ApplicationProvider.getApplicationContext();
        // A picture needs no cover, so its third argument is empty.
        ResPostBean picture = new ResPostBean(ResPostBean.TYPE_IMAGE, "https://cdn.mdyjh.example/p1.jpg", "");
        // The video's third argument is its cover image.
        ResPostBean video = new ResPostBean(ResPostBean.TYPE_VIDEO, "https://cdn.mdyjh.example/v1.mp4", "https://cdn.mdyjh.example/v1.jpg");
        // Index 1 opens on the second item, the video.
        ResPreviewNewActivity activity = Robolectric.buildActivity(ResPreviewNewActivity.class,
                ResPreviewNewActivity.newIntent(context, Arrays.asList(picture, video), 1)).setup().get();
        // The counter is one-based: index 1 of two items shows 2/2.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());

        // The more button on a video shows a refusal toast in place of saving the item.
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals("此文件暂不支持下载", ShadowToast.getTextOfLatestToast());
    }
}

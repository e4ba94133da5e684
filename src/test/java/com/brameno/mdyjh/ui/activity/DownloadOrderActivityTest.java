/*
 * Drives the download-order screen for training TR3 against the test API server. It waits for the
 * single topic row to load and checks that the topic list was requested for that training. It then
 * presses order with nothing chosen and expects a toast and no save request. After tapping two
 * rows of the topic's nested file list, it presses order again and checks the saved topic list and
 * the screen started next.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.webview.WebWithControlActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Ordering a training's resources for download, from the training details' order button:
 * nothing chosen is refused, a chosen file is ordered and the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOrderActivityTest {

    @Test
    public void ordersTheChosenFiles() {
        ApiServer api = TestApi.server();
        // Requests are later looked up by method and path, and the first save must be absent, so
        // the server is cleared before the screen is built.
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        DownloadOrderActivity activity = Robolectric.buildActivity(DownloadOrderActivity.class,
                DownloadOrderActivity.newIntent(context, "TR3")).setup().get();
        RecyclerView topics = activity.findViewById(R.id.recycler_view);
        // The nested file list lives inside the topic's view holder, so that holder must be bound
        // as well as the data loaded before the files can be reached.
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size() == 1
                && topics.findViewHolderForAdapterPosition(0) != null);
        assertEquals("TR3", TestApi.param(TestApi.requestTo(api, "GET /training/listTrainingReportTopic"), "training_id"));

        // First press with no file and no remark: only the toast is expected, and nothing may be
        // posted.
        activity.findViewById(R.id.tv_order).performClick();
        assertEquals("请选择资源或填写备注", ShadowToast.getTextOfLatestToast());
        assertNull(TestApi.requestTo(api, "POST /training/saveResourcesDownload"));

        RecyclerView files = topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        // Position 1 being bound means both file rows exist before either is tapped.
        TestApi.await(() -> files.findViewHolderForAdapterPosition(1) != null);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.tv_order).performClick();

        // The screen finishes once the order is saved, so the save request is in place when it is
        // read below.
        TestApi.await(() -> activity.isFinishing());
        String topicList = TestApi.param(TestApi.requestTo(api, "POST /training/saveResourcesDownload"), "topic_list");
        // The JSON string is the assertion message, so a failure shows exactly what was sent;
        // after taps on rows 0 and 1 it must hold F1 and must not hold F2.
        assertTrue(topicList, topicList.contains("\"topic_id\":\"TP1\"") && topicList.contains("\"id\":\"F1\"")
                && !topicList.contains("\"id\":\"F2\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebWithControlActivity.class.getName(), next.getComponent().getClassName());
    }
}

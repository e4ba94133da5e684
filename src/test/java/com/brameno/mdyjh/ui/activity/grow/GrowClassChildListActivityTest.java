/*
 * Follows a teacher through the growth-class screens under Robolectric against the test API
 * server. The path runs from the class's child list to a child's monthly evaluations, then one
 * evaluation's details, then the edit screen that saves new text. Each screen is built from the
 * intent the one before it started, and each request's id is checked. Saving must finish the edit
 * with RESULT_OK, show the success toast and post the evaluation id with the full edited text.
 */
package com.brameno.mdyjh.ui.activity.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;

/**
 * The growth class as the service menu opens it: a child, the child's monthly evaluations, one
 * evaluation, and its text edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowClassChildListActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        ClassSession.signIn(3);
    }

    /**
     * Measures and lays out the list first so the row at the position has a view holder to click;
     * otherwise the lookup returns null.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void evaluatesAChildOfTheClass() throws Exception {
        GrowClassChildListActivity activity = Robolectric.buildActivity(GrowClassChildListActivity.class,
                ClassSession.serviceMenu(ServiceMenu.TYPE_GROW)).setup().get();
        RecyclerView children = activity.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) children.getAdapter()).getData().size() == 2);
        // The child list is asked for with class id 7 from the signed-in session.
        assertEquals("7", TestApi.param(TestApi.requestTo(api, "GET /grow/listClassChild"), "class_id"));
        clickRow(children, 0);

        GrowEvaluateListActivity months = Robolectric.buildActivity(GrowEvaluateListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView evaluations = months.findViewById(R.id.recycler_view);
        TestApi.await(() -> ((BaseQuickAdapter<?, ?>) evaluations.getAdapter()).getData().size() == 1);
        // The evaluation list is asked for the child the first row held, G1.
        assertEquals("G1", TestApi.param(TestApi.requestTo(api, "GET /grow/listChildEvalua"), "child_id"));
        clickRow(evaluations, 0);

        // The details screen is kept as a controller so that its lifecycle can be driven after the
        // edit screen opens.
        ActivityController<GrowEvaluateDetailsActivity> controller = Robolectric.buildActivity(
                GrowEvaluateDetailsActivity.class, shadowOf(months).getNextStartedActivity()).setup();
        GrowEvaluateDetailsActivity details = controller.get();
        TextView status = details.findViewById(R.id.tv_status);
        // The status text appears once the evaluation has loaded.
        TestApi.await(() -> "待分享".equals(status.getText().toString()));
        assertEquals("4月评价详情", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        details.findViewById(R.id.tv_edit).performClick();

        GrowEvaluateEditActivity edit = Robolectric.buildActivity(GrowEvaluateEditActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Destroying the details screen while the edit stays open checks that saving the edit does
        // not rely on the details screen being alive.
        controller.pause().stop().destroy();
        EditText text = edit.findViewById(R.id.ev_content);
        // The edit starts with the current evaluation text, so append adds to it and the saved
        // text is both parts together.
        assertEquals("爱帮助同伴", text.getText().toString());
        text.append("，会整理玩具");
        edit.findViewById(R.id.tv_ok).performClick();
        // The save request is looked up only once the edit is finishing, so it sees the finished
        // post.
        TestApi.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(ShadowToast.showedToast("评价成功"));
        String save = TestApi.requestTo(api, "POST /grow/updateChildEval");
        assertNotNull(save);
        assertEquals("E4", TestApi.param(save, "eval_id"));
        // eval_content is sent URL-encoded and is decoded before it is compared with the whole
        // text.
        assertEquals("爱帮助同伴，会整理玩具", URLDecoder.decode(TestApi.param(save, "eval_content"), StandardCharsets.UTF_8.name()));
    }
}

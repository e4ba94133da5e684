/*
 * Opens the interest-tag list for a signed-in user and checks the served tags: the first is shown
 * as not followed and the second as already followed. It then taps the first tag's follow label.
 * It waits for that label to change and checks that the save request carried the tag id and the
 * session's user id.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The interest tags from the "mine" tab's menu: all tags, and following one. */
@RunWith(RobolectricTestRunner.class)
public class InterestTagActivityTest {

    @Test
    public void followsATag() {
        ApiServer api = TestApi.server();
        api.clear();
        Session.signIn();
        Context context = ApplicationProvider.getApplicationContext();
        InterestTagActivity activity = Robolectric.buildActivity(InterestTagActivity.class,
                InterestTagActivity.newIntent(context)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A bound holder at position 1 means both tag rows are on screen before their texts are
        // read.
        TestApi.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag);
        assertEquals("绘本阅读", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+关注", follow.getText().toString());
        assertEquals("已关注", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tag)).getText().toString());

        follow.performClick();
        // Row 0's label is looked up again on every poll rather than reusing follow, so the check
        // reads whatever holder is bound there after the list updates.
        TestApi.await(() -> "已关注".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag)).getText()));
        String request = TestApi.requestTo(api, "POST /user/saveUserLabel");
        // The save request must name L1, the id of the tapped first tag.
        assertEquals("L1", TestApi.param(request, "label_id"));
        assertEquals(Session.USER_ID, TestApi.param(request, "user_id"));
    }
}

package com.brameno.mdyjh.ui.activity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** J15: searching the resources, as the home page's search box opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResSearchActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
    }

    @Test
    public void aKeyWordFindsResources() {
        Context context = ApplicationProvider.getApplicationContext();
        ResSearchActivity activity = Robolectric.buildActivity(ResSearchActivity.class,
                ResSearchActivity.newIntent(context, "")).setup().get();
        TestApi.await(() -> TestApi.requestTo(api, "GET /home/getKeyWordInfo") != null);

        EditText box = activity.findViewById(R.id.ev_search);
        box.setText("绘本");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_result).getVisibility());
        TestApi.await(() -> {
            RecyclerView results = activity.findViewById(R.id.recycler_view);
            return results != null && ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1;
        });
        String search = TestApi.requestTo(api, "POST /home/listSearchInfo");
        assertNotNull(search);
        String channels = TestApi.requestTo(api, "POST /home/listChannleByKeyword");
        for (String request : new String[]{search, channels}) {
            assertEquals("绘本", TestApi.param(request, "key_word"));
            assertEquals("YOUR_APP_ID", TestApi.param(request, "appid"));
            assertTrue(TestApi.param(request, "timestamp").matches("\\d+"));
        }
    }
}

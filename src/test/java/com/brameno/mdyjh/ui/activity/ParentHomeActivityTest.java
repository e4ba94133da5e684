package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiHomeActivity;
import com.brameno.mdyjh.ui.activity.qinzipai.ParentageHomeActivity;
import com.brameno.mdyjh.ui.fragment.ParentHomeNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parent home (screen and fragment, started by nothing in the program): its parent-child games and DoReMi entries. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeActivityTest {

    @Before
    public void setUp() {
        TestApi.server().clear();
        Session.signIn();
    }

    private static void assertOpens(Activity host, int entry, Class<?> screen) {
        host.findViewById(entry).performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEntriesOpenTheParentChildGamesAndDoReMiHomes() {
        Activity home = Robolectric.buildActivity(ParentHomeActivity.class,
                ParentHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertOpens(home, R.id.cv_parentage, ParentageHomeActivity.class);
        assertOpens(home, R.id.cv_doremi, DoReMiHomeActivity.class);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ParentHomeNewFragment()).commitNow();
        Session.settle();
        assertOpens(host, R.id.iv_parentage, ParentageHomeActivity.class);
        assertOpens(host, R.id.tv_doremi, DoReMiHomeActivity.class);
    }
}

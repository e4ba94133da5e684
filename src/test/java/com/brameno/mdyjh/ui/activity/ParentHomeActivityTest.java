/*
 * Checks entry points by clicking views and comparing the class of the next intent the host
 * started. The two assertOpens overloads do the click and compare, one taking a view id and one a
 * view. assertTileOpens first asks a list's first tile to be scrolled into the window and verifies
 * it is there before clicking it. The last test drags the games topic list before its data arrives
 * and checks that the screen stays open.
 */
package com.brameno.mdyjh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiAudioActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiHomeActivity;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiSpecialActivity;
import com.brameno.mdyjh.ui.activity.qinzipai.ParentageHomeActivity;
import com.brameno.mdyjh.ui.fragment.ParentHomeNewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parent home (screen and fragment, started by nothing in the program): its parent-child games and DoReMi entries. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeActivityTest {

    @Before
    public void setUp() {
        TestApi.server().clear();
        Session.signIn();
    }

    /**
     * Finds the entry by id in the host's own view tree, then defers to the view overload.
     */
    private static void assertOpens(Activity host, int entry, Class<?> screen) {
        assertOpens(host, host.findViewById(entry), screen);
    }

    /**
     * Each call takes one intent off the host's started queue, so entries are checked in the order
     * clicked. A click that starts nothing leaves no intent, and the chained call fails.
     */
    private static void assertOpens(Activity host, View entry, Class<?> screen) {
        entry.performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEntriesOpenTheParentChildGamesAndDoReMiHomes() {
        Activity home = Robolectric.buildActivity(ParentHomeActivity.class,
                ParentHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertOpens(home, R.id.cv_parentage, ParentageHomeActivity.class);
        assertOpens(home, R.id.cv_doremi, DoReMiHomeActivity.class);

        // The fragment is added to a bare FragmentActivity's content view. commitNow attaches it
        // synchronously, so its views can be found right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ParentHomeNewFragment()).commitNow();
        Session.settle();
        // The fragment's clicks start activities through its host, so the started intent is read
        // from the host.
        assertOpens(host, R.id.iv_parentage, ParentageHomeActivity.class);
        assertOpens(host, R.id.tv_doremi, DoReMiHomeActivity.class);
    }

    /** On a phone the DoReMi home scrolls: a special tile and a story tile are shown, reachable and open their screens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneTheDoReMiTilesCanBeScrolledToAndTapped() {
        // The qualifiers give 360 by 640 dp at xxhdpi (3x), that is 1080 by 1920 pixels, small
        // enough that tiles can fall below the fold.
        Activity home = Robolectric.buildActivity(DoReMiHomeActivity.class,
                DoReMiHomeActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTileOpens(home, R.id.rv_type, DoReMiSpecialActivity.class);
        assertTileOpens(home, R.id.rv_recommend, DoReMiAudioActivity.class);
    }

    private static void assertTileOpens(Activity home, int list, Class<?> screen) {
        RecyclerView rv = home.findViewById(list);
        // Waits until the first tile is laid out with a real height, since its position and size
        // are measured below.
        TestApi.await(() -> rv.getLayoutManager().findViewByPosition(0).getHeight() > 0);
        View tile = rv.getLayoutManager().findViewByPosition(0);
        // Passing true asks the scrolling parents to bring the tile's whole rectangle on screen
        // immediately.
        tile.requestRectangleOnScreen(new Rect(0, 0, tile.getWidth(), tile.getHeight()), true);
        int[] xy = new int[2];
        tile.getLocationInWindow(xy);
        // The tile's top must lie in the window, and its vertical middle above the root's bottom.
        // For example, with a root 1920 high, a tile at 1800 with height 300 gives 1950 and fails.
        assertTrue(tile.isShown() && tile.getWidth() > 0 && xy[1] >= 0
                && xy[1] + tile.getHeight() / 2 < tile.getRootView().getHeight());
        assertOpens(home, tile, screen);
    }

    @Test
    public void theParentChildGamesListCanBeDraggedBeforeItsTopicsCome() {
        ChildParadiseActivity games = Robolectric.buildActivity(ChildParadiseActivity.class,
                ChildParadiseActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = games.findViewById(R.id.rv_topic);
        // Exact 1080 by 1920 specs give the list a definite size without a window layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        long now = SystemClock.uptimeMillis();
        // Down at y 1200, move to y 600 after 50 ms, up after 100 ms: a 600-pixel upward drag
        // sharing one down time.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 600, 0));
        // The screen must still be open after the drag on the list with no topics in it.
        assertFalse(games.isFinishing());
    }
}

/*
 * Wraps a 50-row RecyclerView in an XRefreshView inside an 800 px high activity, with a footer,
 * and records every listener callback in order. Scrolling to the end must fire one load-more at a
 * time, and stopLoadMore allows the next one. setLoadComplete(true) blocks further load-more until
 * it is set back to false. Turning load-more off blocks it entirely. Touch drags of different
 * lengths check that a long pull refreshes once and a short one does nothing.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screens page through XRefreshView: reaching the end asks for the next page once,
 * until the page has come (stopLoadMore) or the last one has (setLoadComplete); a pull down asks
 * for the first page again.
 */
@RunWith(RobolectricTestRunner.class)
public class XRefreshViewTest {

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private XAdapterViewFooter footer;
    /**
     * Each callback is logged as "refresh <isPullDown>" or "loadMore <isSilence>", so tests can
     * compare the exact sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshView = new XRefreshView(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Fifty 100 px rows make 5000 px, far more than the 800 px view, so reaching the end needs
        // real scrolling.
        recyclerView.setAdapter(new Rows(50));
        refreshView.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        footer = new XAdapterViewFooter(activity);
        // Attaches the footer to this list with load-more on.
        refreshView.setPullLoadEnable(recyclerView, footer, true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                calls.add("refresh " + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                calls.add("loadMore " + isSilence);
            }
        });
        // Sets the layout size the row arithmetic depends on.
        activity.setContentView(refreshView, new ViewGroup.LayoutParams(480, 800));
        // Runs the layout work posted so far, so every test starts from a laid-out view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stepping back 300 px first means each call makes a fresh downward move to the end, even when
     * the list already sits at the bottom, where a plain 100000 px scroll would move nothing.
     */
    private void scrollToEnd() {
        recyclerView.scrollBy(0, -300);
        recyclerView.scrollBy(0, 100000);
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOnceAtATime() {
        // 300 px down stays far from the end of the 5000 px list, so no load may fire.
        recyclerView.scrollBy(0, 300);
        assertEquals(0, calls.size());

        scrollToEnd();
        // A scroll-triggered load reports isSilence false.
        assertEquals(List.of("loadMore false"), calls);
        // The footer's progress bar shows while the page is loading.
        assertEquals(View.VISIBLE, footer.findViewById(com.brameno.mdyjh.R.id.xrefreshview_footer_progressbar).getVisibility());

        // Still loading: no second request.
        scrollToEnd();
        assertEquals(1, calls.size());

        // Ends the load: the progress bar hides and the next end-of-list scroll may load again.
        refreshView.stopLoadMore();
        assertEquals(View.GONE, footer.findViewById(com.brameno.mdyjh.R.id.xrefreshview_footer_progressbar).getVisibility());
        scrollToEnd();
        assertEquals(2, calls.size());

        // The last page has come: the end loads nothing more, until the list starts over.
        refreshView.setLoadComplete(true);
        scrollToEnd();
        assertEquals(2, calls.size());
        // Setting it back to false lets the end load again, bringing the count to 3.
        refreshView.setLoadComplete(false);
        scrollToEnd();
        assertEquals(3, calls.size());
    }

    @Test
    public void loadMoreOffLoadsNothing() {
        // Uses the one-argument overload to switch load-more off after the footer was set up.
        refreshView.setPullLoadEnable(false);
        scrollToEnd();
        assertEquals(0, calls.size());
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnce() {
        long t = SystemClock.uptimeMillis();
        // Presses at y 50 and drags to 400, 350 px down in total, before lifting.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(List.of("refresh true"), calls);

        // Refreshing: neither a new refresh nor a load-more starts.
        refreshView.startRefresh();
        scrollToEnd();
        assertEquals(1, calls.size());

        refreshView.stopRefresh();
        // Runs the clock 2 s so work posted by stopRefresh completes before the next start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // A refresh started in code reports isPullDown false.
        refreshView.startRefresh();
        assertEquals(List.of("refresh true", "refresh false"), calls);
    }

    @Test
    public void aShortPullOnlySpringsBack() {
        long t = SystemClock.uptimeMillis();
        // The drag ends at y 100, only 50 px below the press, and must produce no callback.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(0, calls.size());
    }

    /** Rows 100 px high. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 100 px row height keeps the list length predictable: 50 x 100 = 5000 px.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}

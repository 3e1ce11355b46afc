package com.gallarex.booker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallarex.booker.view.loading.LoadLayout;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * What the browsing jobs' tests (featured, store, lists, search, end-of-book) do as the user and the OS:
 * tap a list row, pull to refresh, take the page the app opened, and make the server fail.
 */
abstract class BrowseJobsSupport extends AppTestSupport {

    /** Taps row pos of a list shown on screen (scrolling it into view first). */
    static void tapRow(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " shown", holder);
        assertTrue("row " + pos + " takes taps", tap(holder.itemView));
    }

    /** Taps a view, or the part of it that takes taps. */
    static boolean tap(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The pull-to-refresh gesture: the layout tells its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The next page the app asked to open (lets a debounced click settle first). */
    static Intent opened() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the app run a while when nothing is to be waited for. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The load layout shows its error view, with retry. */
    static boolean failed(LoadLayout loading) {
        return loading.getVisibility() == View.VISIBLE && loading.errorLayout.getVisibility() == View.VISIBLE;
    }

    /** Server down: the app's calls go to a closed port (startDevice points them back). */
    static void serverDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("bookreader.api.base", "https://localhost:" + closed.getLocalPort());
        }
    }

    static void serverUp() {
        System.setProperty("bookreader.api.base", "https://localhost:" + server.port());
    }
}

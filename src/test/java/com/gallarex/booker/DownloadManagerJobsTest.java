package com.gallarex.booker;

import static com.gallarex.booker.ChapterDownloadJobsTest.app;
import static com.gallarex.booker.ChapterDownloadJobsTest.cacheFromReader;
import static com.gallarex.booker.ChapterDownloadJobsTest.cached;
import static com.gallarex.booker.ChapterDownloadJobsTest.startService;
import static com.gallarex.booker.ChapterDownloadJobsTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookCacheActivity;
import com.gallarex.booker.holder.CacheHolder;
import com.gallarex.booker.service.CahceChaptersService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;

/**
 * J21: the download manager lists the running and waiting books, and removing one cancels it.
 */
public class DownloadManagerJobsTest extends AppTestSupport {

    @Test
    public void theManagerListsTheDownloadsAndARemovedBookStops() {
        // With no download service running the manager shows its empty view and asks for nothing.
        BookCacheActivity idle = Robolectric.buildActivity(BookCacheActivity.class).setup().get();
        assertEquals(View.VISIBLE, idle.loadEmptyLayout.getVisibility());
        assertNull(shadowOf(app()).getNextStartedService());

        Intent first = cacheFromReader("b301", "长河万里");
        Intent second = cacheFromReader("b302", "灯火人间");
        CountDownLatch hold = new CountDownLatch(1);
        ServiceController<CahceChaptersService> controller = startService(first, hold);
        CahceChaptersService service = controller.get();
        waitFor("the first book", () -> task(service, "b301") != null);
        controller.withIntent(second).startCommand(0, 2);
        waitFor("the second book", () -> task(service, "b302") != null);

        // The progress notification opens the manager, which asks the service for its list.
        waitFor("the progress notification", () -> shadowOf(service).getLastForegroundNotification().contentIntent != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        BookCacheActivity manager = Robolectric.buildActivity(BookCacheActivity.class, open).setup().get();
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 3);
        waitFor("the list", () -> manager.cacheAdapter.getItemCount() == 2);
        assertEquals(View.GONE, manager.loadEmptyLayout.getVisibility());
        manager.cacheRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        manager.cacheRecyclerView.layout(0, 0, 480, 800);
        CacheHolder running = (CacheHolder) manager.cacheRecyclerView.findViewHolderForAdapterPosition(0);
        CacheHolder waiting = (CacheHolder) manager.cacheRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("长河万里", running.bookTitleView.getText().toString());
        assertEquals(manager.getString(R.string.cache_ing, "0/5"), waiting.progressView.getText().toString());

        waiting.removeImage.performClick();
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 4);
        waitFor("the removed book", () -> manager.cacheAdapter.getItemCount() == 1);
        hold.countDown();
        waitFor("the end", () -> manager.loadEmptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(6, cached("b301"));
        assertEquals(4, cached("b302"));
        controller.destroy();
    }
}

/*
 * Tests BookCacheActivity, the download manager, both with no service running and while
 * CahceChaptersService holds two books. Its service requests are delivered by hand as numbered
 * startCommand calls, and the remove button's request is delivered the same way. The reused
 * helpers queue b301 running behind a latch and b302 waiting. Releasing the latch lets the list
 * empty out. The chapter counts on disk show which book finished and which was cut short.
 */
package com.gallarex.booker;

import static com.gallarex.booker.ChapterDownloadJobsTest.cacheFromReader;
import static com.gallarex.booker.ChapterDownloadJobsTest.cached;
import static com.gallarex.booker.ChapterDownloadJobsTest.downloadTwo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;

/**
 * The download manager lists the running and waiting books, and removing one cancels it.
 */
public class DownloadManagerJobsTest extends AppTestSupport {

    @Test
    public void theManagerListsTheDownloadsAndARemovedBookStops() {
        // From the Me tab, with no download service running, the manager shows its empty view and asks for nothing.
        tapMeRow(R.id.me_download);
        // The manager is built from the intent that the Me tab's download row started.
        ActivityController<BookCacheActivity> closed = Robolectric.buildActivity(BookCacheActivity.class, opened()).setup();
        BookCacheActivity idle = closed.get();
        assertEquals(View.VISIBLE, idle.loadEmptyLayout.getVisibility());
        assertNull(shadowOf(app()).getNextStartedService());
        // The user closes it: the closed screen no longer listens for the service's broadcasts.
        closed.pause().stop().destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("action.END_ACTION")));

        CountDownLatch hold = new CountDownLatch(1);
        // b301 is registered and held, and b302 waits behind it.
        ServiceController<CahceChaptersService> controller = downloadTwo(cacheFromReader("b301", "长河万里"), hold);
        CahceChaptersService service = controller.get();

        // The progress notification opens the manager, which asks the service for its list.
        waitFor("the progress notification", () -> shadowOf(service).getLastForegroundNotification().contentIntent != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The intent saved in the notification's PendingIntent is the one that would open the
        // manager.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        BookCacheActivity manager = Robolectric.buildActivity(BookCacheActivity.class, open).setup().get();
        // When it opens, the manager sends the service a request for its list. The test delivers
        // it as start 3, and the answer fills two rows.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 3);
        waitFor("the list", () -> manager.cacheAdapter.getItemCount() == 2);
        assertEquals(View.GONE, manager.loadEmptyLayout.getVisibility());
        CacheHolder running = (CacheHolder) row(manager.cacheRecyclerView, 0);
        CacheHolder waiting = (CacheHolder) row(manager.cacheRecyclerView, 1);
        assertEquals("长河万里", running.bookTitleView.getText().toString());
        // The waiting row's progress text is cache_ing formatted with "0/5".
        assertEquals(manager.getString(R.string.cache_ing, "0/5"), waiting.progressView.getText().toString());

        click(waiting.removeImage);
        // The remove button also reaches the service as a started intent, delivered here as start
        // 4.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 4);
        waitFor("the removed book", () -> manager.cacheAdapter.getItemCount() == 1);
        hold.countDown();
        // After hold opens only b301 is left. The empty view comes back once the service reports
        // that it is done.
        waitFor("the end", () -> manager.loadEmptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(6, cached("b301"));
        // b302 keeps just its four preloaded chapters, so removing it stopped its download before
        // it began.
        assertEquals(4, cached("b302"));
        controller.destroy();
    }
}

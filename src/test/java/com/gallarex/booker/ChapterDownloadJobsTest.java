/*
 * Tests chapter caching for offline reading, from the reader's menu through CahceChaptersService
 * to the files on disk. A reader is opened on a book, and its cache item plus confirmation starts
 * the service. The test then builds that service with Robolectric so it can control timing. A task
 * held by a latch is put on the service's executor first, so a book's task can be registered
 * before any download runs. Meanwhile a second book can be queued or the reader can read ahead.
 * Progress is read from the number of files in the book's directory under AppStorage.rootDir and
 * from every broadcast as action plus book id.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.down.ItemCache;
import com.gallarex.booker.service.CahceChaptersService;
import com.gallarex.booker.view.read.TxtChapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.helper.AppUtils;
import app.service.cache.ChapterCacheTask;
import app.util.sort.AppStorage;

/**
 * From the reader's menu a book's chapters are cached by CahceChaptersService for reading offline.
 * b301 and b302 have six chapters; opening the reader preloads four, the download fetches the rest.
 */
public class ChapterDownloadJobsTest extends AppTestSupport {

    /**
     * Counts the entries in the book's directory as its cached chapters. Before anything is cached
     * the directory is missing, list() returns null, and the count is 0.
     */
    static int cached(String bookId) {
        String[] names = new File(AppStorage.rootDir + bookId).list();
        return names == null ? 0 : names.length;
    }

    /** Opens the reader on a book as the shelf holds it and waits for the chapters it preloads. */
    static BookContentActivity openReader(SelfBook book, int preloaded) {
        // BookContentActivity.start needs an activity to launch from, and a bare Activity serves.
        // The intent it starts is then taken from its shadow, so the reader gets exactly the
        // extras start() put in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookContentActivity.start(host, book);
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for exactly the preloaded count (4 for a fresh book, 6 for a downloaded one)
        // lets the reader's own fetches finish first. Later changes to the count can then be
        // traced to the download or to a chapter the test opens.
        waitFor("the reader's chapters", () -> reader.pageLoader != null && cached(book._id) == preloaded);
        return reader;
    }

    static SelfBook book(String id, String name) {
        SelfBook book = new SelfBook();
        book._id = id;
        book.bookName = name;
        // The cover points at the test server's port, so its request goes to the same server as
        // the rest.
        book.cover = "https://localhost:" + server.port() + "/cover/" + id + ".png";
        return book;
    }

    /** Reads the book, taps "cache" in the reader's menu and confirms; returns the intent for the service. */
    static Intent cacheFromReader(String id, String name) {
        return cacheFrom(openReader(book(id, name), 4));
    }

    static Intent cacheFrom(BookContentActivity reader) {
        // The request goes out only after confirm() answers the dialog that the cache item raises.
        click(reader.layoutRead.markView.cacheItem);
        confirm();
        // Peeking waits without taking the intent. getNextStartedService then removes it, so the
        // next call sees the next request.
        waitFor("the download request", () -> shadowOf(app()).peekNextStartedService() != null);
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(CahceChaptersService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The service as the OS starts it, its one download thread held until the latch opens. */
    static ServiceController<CahceChaptersService> startService(Intent first, CountDownLatch hold) {
        ServiceController<CahceChaptersService> controller = Robolectric.buildService(CahceChaptersService.class, first).create();
        // Queued before startCommand, this task is ahead of any download on the executor and
        // blocks until hold is counted down.
        controller.get().executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // Keeps the thread's interrupt status rather than dropping it.
                Thread.currentThread().interrupt();
            }
        });
        // startId 1. Later deliveries use 2, 3 and 4, so each looks to the service like a separate
        // start.
        return controller.startCommand(0, 1);
    }

    /** b302 asked for from the reader after b301 (first): b301 downloading and held, b302 waiting. */
    static ServiceController<CahceChaptersService> downloadTwo(Intent first, CountDownLatch hold) {
        // The second request is taken from its reader before the service exists, so the service is
        // created with the first intent.
        Intent second = cacheFromReader("b302", "灯火人间");
        ServiceController<CahceChaptersService> controller = startService(first, hold);
        waitFor("the first book", () -> task(controller.get(), "b301") != null);
        // b302 arrives while the executor is still held, so it can only be registered as waiting.
        controller.withIntent(second).startCommand(0, 2);
        waitFor("the second book", () -> task(controller.get(), "b302") != null);
        return controller;
    }

    static ChapterCacheTask task(CahceChaptersService service, String bookId) {
        // taskMap is read by position through valueAt. The first task whose cache has the book id
        // is returned, and null means the service has no task for that book.
        for (int i = 0; i < service.taskMap.size(); i++) {
            ChapterCacheTask task = (ChapterCacheTask) service.taskMap.valueAt(i);
            if (task.cache.getBookId().equals(bookId)) {
                return task;
            }
        }
        return null;
    }

    /** The service's broadcasts so far, as "action bookId". */
    static List<String> broadcasts() {
        List<String> list = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            // An intent without an ItemCache under "EXTRA_DOWNLOA_DBOOK" becomes the bare action,
            // as in "action.END_ACTION". The others become, for example, "action.DELETE_ACTION
            // b301".
            ItemCache cache = intent.getParcelableExtra("EXTRA_DOWNLOA_DBOOK");
            list.add(intent.getAction() + (cache == null ? "" : " " + cache.getBookId()));
        }
        return list;
    }

    @Test
    public void aCachedBookIsReadWithoutTheServer() throws Exception {
        BookContentActivity reading = openReader(book("b301", "长河万里"), 4);
        Intent add = cacheFrom(reading);
        // The cache_begin toast is shown as soon as the request is confirmed, before the service
        // runs.
        assertEquals(app().getString(R.string.cache_begin), ShadowToast.getTextOfLatestToast());
        CountDownLatch hold = new CountDownLatch(1);
        ServiceController<CahceChaptersService> controller = startService(add, hold);
        // Handling the first command puts the service in the foreground with a notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        // The user reads on to the last chapter while the download waits: the reader caches what the download has left.
        waitFor("the download's start", () -> task(controller.get(), "b301") != null);
        // Opening chapter index 5, the sixth, makes the reader fetch it itself, so at least 5
        // files exist while the download is still blocked.
        reading.onChapterClick(5, 0);
        waitFor("the last chapter read", () -> cached("b301") >= 5);
        hold.countDown();
        // Once the download ends there must be six files and no failure toast, even though the
        // reader already cached one of the chapters.
        waitFor("the download", () -> broadcasts().contains("action.END_ACTION"));
        assertEquals(6, cached("b301"));
        assertFalse(ShadowToast.showedToast(String.format(app().getString(R.string.downfailed), "长河万里")));
        // The finished download also saves the book to the shelf, and the offline half of the test
        // reads it back from there.
        assertTrue(AppUtils.isBookSaved("b301"));
        controller.destroy();

        serverDown();
        // With the server down, all 6 chapters must already be on disk for the reader's wait to
        // succeed.
        BookContentActivity reader = openReader(AppUtils.getShelfBooks().get(0), 6);
        reader.onChapterClick(5, 0);
        // Status FINISH with non-empty page text shows the last chapter was laid out from its
        // cached file.
        waitFor("the last chapter", () -> reader.pageLoader.curChapterPos == 5
                && reader.pageLoader.currentChapter().status == TxtChapter.Status.FINISH);
        assertFalse(reader.pageLoader.getPageText().isEmpty());
    }

    @Test
    public void twoBooksDownloadOneAfterTheOtherAndABookIsQueuedOnce() throws Exception {
        Intent first = cacheFromReader("b301", "长河万里");
        CountDownLatch hold = new CountDownLatch(1);
        ServiceController<CahceChaptersService> controller = downloadTwo(first, hold);
        CahceChaptersService service = controller.get();
        // b301 is asked for again while it is queued. taskSeq staying at 2, one per book, shows no
        // second task was made.
        controller.withIntent(first).startCommand(0, 3);
        idle();
        // Only b301 counts as running; b302 stays queued behind it.
        assertTrue(task(service, "b301").isRunning());
        assertFalse(task(service, "b302").isRunning());
        assertEquals(2, service.taskSeq);

        hold.countDown();
        waitFor("both downloads", () -> broadcasts().contains("action.END_ACTION"));
        assertEquals(6, cached("b301"));
        assertEquals(6, cached("b302"));
        // Counting after settle() also catches any broadcast sent after END_ACTION.
        settle();
        List<String> seen = broadcasts();
        // The last report of b301's removal must come before the first PENDING report for b302.
        assertTrue(seen.toString(), seen.lastIndexOf("action.DELETE_ACTION b301") < seen.indexOf("action.PENDING_ACTION b302"));
        // Each book's end is reported once, and so is the end of all downloads.
        assertEquals(seen.toString(), 1, Collections.frequency(seen, "action.DELETE_ACTION b301"));
        assertEquals(seen.toString(), 1, Collections.frequency(seen, "action.DELETE_ACTION b302"));
        assertEquals(seen.toString(), 1, Collections.frequency(seen, "action.END_ACTION"));
        controller.destroy();
    }

    @Test
    public void aFailedDownloadShowsItsToast() throws Exception {
        Intent add = cacheFromReader("b302", "灯火人间");
        serverDown();
        // A latch at zero never blocks, so the download starts at once against the stopped server.
        ServiceController<CahceChaptersService> controller = startService(add, new CountDownLatch(0));
        String failed = String.format(app().getString(R.string.downfailed), "灯火人间");
        waitFor("the failure", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Only the four chapters the reader preloaded are on disk; the failed download added none.
        assertEquals(4, cached("b302"));
        // The failed book is reported failed only, not also finished.
        settle();
        assertEquals(broadcasts().toString(), 1, Collections.frequency(broadcasts(), "action.DELETE_ACTION b302"));
        controller.destroy();
    }
}

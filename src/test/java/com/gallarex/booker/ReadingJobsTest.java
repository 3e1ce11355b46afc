/*
 * Plays through whole reading sessions in BookContentActivity against the test server: turning
 * pages across chapters, saving progress to the shelf, the end screen, the first-run guide and
 * reading-time overlay, and recovery when the chapter list or a chapter's text fails to load. Each
 * test opens a book through ReaderTestSupport and then acts only through taps, keys, menu buttons
 * and the activity's lifecycle controller. Progress is checked in the shared preferences, in the
 * shelf table and on the server. Failures are produced by taking the server down or by holding its
 * port open without answering.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.LastActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.view.read.NetPageLoader;
import com.gallarex.booker.view.read.TxtChapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ConformDialog;
import app.helper.AppUtils;
import app.store.SelfStore;
import app.util.PrefsHelper;
import app.util.sort.AppStorage;
import app.util.sort.ChapterCache;
import d.g.a.prefs.AppPrefs;
import stubs.server.BookData;

/**
 * Reading a book in BookContentActivity.
 */
public class ReadingJobsTest extends ReaderTestSupport {

    @Test
    public void readsABookFromItsDetailScreenOverSeveralChapters() {
        BookContentActivity activity = openFromDetail("b101", false);
        // Opening the reader stores the chapter list, three chapters for b101. Turning starts only
        // once chapter 1's text is cached, so the last tap lands on a chapter that can be split
        // into pages.
        assertEquals(3, ChapterCache.queryChaptersById("b101").size());
        waitFor("the next chapter cached", () -> ChapterCache.isChapterCached(activity.getChapters().get(1)));
        int pages = pages(activity);
        assertTrue(pages > 1);
        // With n pages, n−1 right-side taps reach the last page of chapter 0 and the n-th tap
        // moves into chapter 1.
        for (int i = 0; i < pages; i++) {
            tap(activity, 0.9f, 0.5f);
        }
        waitForChapter(activity, 1);
        // Progress is stored as the chapter index under the book id plus _book_cha.
        assertEquals(1, PrefsHelper.getInstance().getInt("b101_book_cha", -1));
        assertTrue(activity.pageLoader.getPageText().startsWith("第二章"));
        // zh_tw, the default language: the server's Simplified chapter comes converted by ctotw.txt
        assertTrue(activity.pageLoader.getPageText().contains("陸青把斷劍藏在床下"));
        // Reading alone never adds the book to the shelf.
        assertFalse(AppUtils.isBookSaved("b101"));

        // Back with the menu open asks too, and the reader waits for the answer
        openMenu(activity, false);
        // Back with the menu open still shows the shelf dialog and keeps the activity running
        // until the dialog is answered.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        closeMenu(activity);
        // With the menu closed, Back and a confirmed dialog both save the book to the shelf and
        // finish the reader.
        key(activity, KeyEvent.KEYCODE_BACK);
        confirm();
        waitFor("the book on the shelf", () -> AppUtils.isBookSaved("b101") && activity.isFinishing());
    }

    @Test
    public void aShelfBookKeepsItsProgressReadingTimeAndHistory() {
        BookContentActivity activity = openFromDetail("b102", true);
        waitFor("the book's chapters cached", () -> ChapterCache.isChapterCached(activity.getChapters().get(2)));
        // Volume-down turns one page per press. At most twenty presses are allowed to reach
        // chapter 2, and the loop stops as soon as the reader is there.
        for (int i = 0; i < 20 && activity.pageLoader.curChapterPos < 2; i++) {
            key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        waitForChapter(activity, 2);
        // One more press moves to page 1 of chapter 2, which the shelf row records as currChar 2
        // and currPage 1.
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, shelfBook("b102").currChar);
        assertEquals(1, shelfBook("b102").currPage);
        // Pausing adds the time since resume both to the total and to today's count.
        reader.pause();
        assertTrue(PrefsHelper.getInstance().preferences.getLong("KEY_TOTAL_TIME", 0) > 0);
        assertTrue(AppPrefs.getTodayTime() > 0);

        reader.resume();
        // A book already on the shelf closes on Back without the add-to-shelf dialog.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConformDialog);
        reader.pause().stop().destroy();
        // the closed reader no longer listens for the listening service
        for (ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver instanceof BookContentActivity.ListenStateReceiver);
        }
        // The history list and the server's shelf record are both awaited. The newest history row
        // must be at chapter 2, and the server's shelf for this device must map b102 to chapter 2.
        waitFor("the history row", () -> !AppUtils.getRecentBooks().isEmpty()
                && AppUtils.getRecentBooks().get(0).currChar == 2);
        waitFor("the shelf sent with its progress", () -> server.shelves.containsKey(AppUtils.getDeviceId())
                && Integer.valueOf(2).equals(server.shelves.get(AppUtils.getDeviceId()).get("b102")));

        // opened again from the shelf, the book shows the page where it was left
        BookContentActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), shelfBook("b102"));
        BookContentActivity again = open(opened());
        waitForChapter(again, 2);
        assertEquals(1, again.pageLoader.pageIndex);
    }

    @Test
    public void tapsDragsAndKeysTurnPagesAndAMiddleTapOpensTheMenu() {
        BookContentActivity activity = openFromDetail("b101", false);
        // Each gesture is checked from the start of chapter 0: a right tap goes forward and a left
        // tap back, a right-to-left drag forward and the reverse back, space forward and volume-up
        // back.
        tap(activity, 0.9f, 0.5f);
        assertEquals(1, activity.pageLoader.pageIndex);
        tap(activity, 0.1f, 0.5f);
        assertEquals(0, activity.pageLoader.pageIndex);
        drag(activity, 0.8f, 0.2f);
        assertEquals(1, activity.pageLoader.pageIndex);
        drag(activity, 0.2f, 0.8f);
        assertEquals(0, activity.pageLoader.pageIndex);
        key(activity, KeyEvent.KEYCODE_SPACE);
        assertEquals(1, activity.pageLoader.pageIndex);
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, activity.pageLoader.pageIndex);

        // A middle tap opens the menu and its setting bar. Closing leaves layoutRead GONE but
        // settingMenu only INVISIBLE.
        tap(activity, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, activity.layoutRead.getVisibility());
        assertEquals(View.VISIBLE, activity.settingMenu.getVisibility());
        // a touch while the menu is open closes it without turning the page
        closeMenu(activity);
        assertEquals(View.GONE, activity.layoutRead.getVisibility());
        assertEquals(View.INVISIBLE, activity.settingMenu.getVisibility());
        assertEquals(0, activity.pageLoader.pageIndex);
        // the Menu key opens the menu too, and closes it again
        key(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.settingMenu.getVisibility());
        key(activity, KeyEvent.KEYCODE_MENU);
        // Unlike opening, closing by the Menu key is checked only after the frames have run.
        settle(activity.getWindow().getDecorView());
        assertEquals(View.INVISIBLE, activity.settingMenu.getVisibility());
    }

    @Test
    public void theLastPageOfTheBookOpensTheEndScreen() {
        BookContentActivity activity = openFromDetail("b103", false);
        waitFor("the book's chapters cached", () -> ChapterCache.isChapterCached(activity.getChapters().get(2)));
        Intent started = null;
        // Space turns forward until the reader starts another activity. Forty presses bound the
        // loop, and at the end the reader is still on chapter 2.
        for (int i = 0; i < 40 && started == null; i++) {
            key(activity, KeyEvent.KEYCODE_SPACE);
            started = opened();
        }
        assertNotNull(started);
        assertEquals(LastActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, activity.pageLoader.curChapterPos);
        // The stored chapter is the last index, size − 1, so reaching the end counts as having
        // read the final chapter.
        assertEquals(activity.getChapters().size() - 1, PrefsHelper.getInstance().getInt("b103_book_cha", -1));
    }

    @Test
    public void theGuideShowsOnceAndTheOverlayAfterTheSetNumberOfPages() {
        // KEY_NATIVEPAGE is stored before the reader opens so that the reader reads it at start.
        // This is the first open that shows the guide.
        PrefsHelper.getInstance().putInt("KEY_NATIVEPAGE", 2);
        BookContentActivity activity = open(detail("b101", false));
        // startTime is read right after resume, so the wall time since then bounds any reading
        // time that can be stored.
        long resumed = activity.startTime;
        waitForChapter(activity, 0);
        assertEquals(View.VISIBLE, activity.readGuide.getVisibility());
        activity.readGuide.guideView.performClick();
        assertEquals(View.GONE, activity.readGuide.getVisibility());
        int pages = pages(activity);
        for (int i = 0; i < pages; i++) {
            tap(activity, 0.9f, 0.5f);
        }
        waitForChapter(activity, 1);
        assertEquals(View.VISIBLE, activity.layoutCenter.getVisibility());
        assertTrue(activity.layoutCenter.readTime.getText().toString().startsWith(activity.getString(R.string.today_readed)));
        // the overlay counted the time read so far; leaving counts the rest, once
        idle();
        reader.pause();
        long read = System.currentTimeMillis() - resumed;
        // The stored times may not exceed the time actually spent. The overlay's count and the
        // pause's count together must not add the same span twice.
        assertTrue(AppPrefs.getTodayTime() <= read);
        assertTrue(PrefsHelper.getInstance().preferences.getLong("KEY_TOTAL_TIME", 0) <= read);
        reader.stop().destroy();

        BookContentActivity again = open(detail("b102", false));
        waitForChapter(again, 0);
        // A second book opens without the guide, which was dismissed once above.
        assertEquals(View.GONE, again.readGuide.getVisibility());
        // nothing read: the reader closes without asking
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
        // No dialog of any kind was shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aChapterListThatFailsShowsTheErrorAndRetries() throws Exception {
        // The intent is built while the server is up, because the detail screen needs it. Only the
        // reader's own chapter-list request then fails.
        Intent intent = detail("b104", false);
        serverDown();
        BookContentActivity activity = open(intent);
        waitFor("the error view", () -> failed(activity.loadLayout));
        // No page loader is made when the chapter list could not be loaded.
        assertEquals(null, activity.pageLoader);

        retryWithServerUp(activity.loadLayout);
        waitForChapter(activity, 0);
        assertEquals(View.GONE, activity.loadLayout.getVisibility());
        // After the retry on the error view with the server back, the list is loaded and stored
        // with its three chapters.
        assertEquals(3, ChapterCache.queryChaptersById("b104").size());
    }

    @Test
    public void aChapterTextThatFailsShowsTheErrorAndRetries() throws Exception {
        openFromDetail("b105", false);
        // The first open caches the chapter list and text, and the reader is shut down fully
        // before the files are removed.
        reader.pause().stop().destroy();
        // the chapter files are gone (cache cleared), the chapter list stays
        AppStorage.deleteDir(new File(AppStorage.rootDir));
        Intent intent = detail("b105", false);
        serverDown();
        BookContentActivity activity = open(intent);
        waitFor("the chapter's error", () -> activity.pageLoader != null
                && activity.pageLoader.getStatus() == TxtChapter.Status.ERROR);
        // the chapter list came from REAL_CHAPTER
        assertEquals(View.GONE, activity.loadLayout.getVisibility());
        assertEquals(3, activity.getChapters().size());
        // The chapter carries an error message and has no page text.
        assertNotNull(activity.pageLoader.currentChapter().msg);
        assertEquals(null, activity.pageLoader.getPageText());

        // With the server back, the update item on the menu's second row reloads the chapter.
        serverUp();
        openMenu(activity, true);
        click(activity.layoutRead.markView.updateItem);
        waitForChapter(activity, 0);
    }

    @Test
    public void aChapterOpenedWhileTwentyDownloadsHangLoadsWhenOpenedAgain() throws Exception {
        List<BookData.Chapter> added = new ArrayList<>();
        // Twenty-two chapters, titled 7 to 28, are added to b301 so that chapter 24 exists. The
        // finally block removes them so other tests see the book unchanged.
        for (int i = 7; i <= 28; i++) {
            BookData.Chapter chapter = new BookData.Chapter();
            chapter.t = "第" + i + "章";
            chapter.body = "河水一直向东流。";
            added.add(chapter);
        }
        server.data.book("b301").chapters.addAll(added);
        try {
            BookContentActivity activity = ChapterDownloadJobsTest.openReader(ChapterDownloadJobsTest.book("b301", "长河万里"), 4);
            NetPageLoader loader = (NetPageLoader) activity.pageLoader;
            // the server stops answering while the user jumps ahead chapter after chapter: twenty downloads hang
            int port = server.port();
            serverDown();
            try (ServerSocket silent = new ServerSocket(port)) {
                // Jumps to chapters 4, 8, 12, 16 and 20 are expected to leave twenty downloads
                // pending, and the jump to 24 comes on top of them.
                for (int chapter = 4; chapter < 24; chapter += 4) {
                    activity.onChapterClick(chapter, 0);
                }
                waitFor("twenty downloads under way", () -> loader.loadingUrls.size() == 20);
                activity.onChapterClick(24, 0);
            }
            // Closing the socket and restarting the server lets the hanging requests end. The
            // chapters are added again so that chapter 24 can be served.
            serverUp();
            server.data.book("b301").chapters.addAll(added);
            waitFor("the hanging downloads failed", () -> loader.loadingUrls.isEmpty());
            // opened again, the chapter is downloaded
            activity.onChapterClick(24, 0);
            waitForChapter(activity, 24);
        } finally {
            server.data.book("b301").chapters.removeAll(added);
        }
    }

    /**
     * Linear search of the shelf table by id, returning null when the book is not on the shelf.
     */
    private static SelfBook shelfBook(String id) {
        for (SelfBook book : SelfStore.getSession().selfBookDao.loadAll()) {
            if (book._id.equals(id)) {
                return book;
            }
        }
        return null;
    }
}

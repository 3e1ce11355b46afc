/*
 * Covers the reader's menu and chapter drawer on top of ReaderTestSupport. The tests cover chapter
 * marks in the drawer, bookmarks that are added, listed, jumped to and cleared, chapter changes by
 * seek bar and by the previous and next buttons, and refreshing the chapter list from the test
 * server. Each test opens a book from its detail page. openMenu is called with true before
 * markView items and with false before the catalogue and page controls. Assertions on pageLoader
 * wait for chapter loads with waitForChapter first.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.holder.BookmarkHolder;
import com.gallarex.booker.holder.BooktabHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.store.SelfStore;
import app.util.sort.ChapterCache;
import stubs.server.BookData;

/**
 * The chapter list and bookmarks drawer, chapter navigation, adding a bookmark and refreshing the chapter list.
 */
public class ReaderMenuJobsTest extends ReaderTestSupport {

    @Test
    public void theChapterDrawerMarksTheCurrentAndCachedChaptersAndJumps() {
        BookContentActivity activity = openFromDetail("b301", false);
        // The drawer's cached marks are checked only after the first four chapters are cached.
        waitFor("chapters 1-4 cached", () -> activity.getChapters().subList(0, 4).stream()
                .allMatch(ChapterCache::isChapterCached));
        openMenu(activity, false);
        click(activity.layoutRead.catalogBtn);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // b301 lists six chapters. The current chapter 0 is drawn in colorPrimary, cached chapter
        // 1 is selected, and chapter 4 is not.
        assertEquals(6, activity.chapterAdapter.getItemCount());
        int primary = activity.getColor(R.color.colorPrimary);
        assertEquals(primary, chapter(activity, 0).titleView.getCurrentTextColor());
        assertTrue(chapter(activity, 1).titleView.isSelected());
        assertFalse(chapter(activity, 4).titleView.isSelected());

        // Tapping chapter 4 closes the drawer and moves the reader there, and its first page
        // begins with the fifth chapter's heading.
        click(chapter(activity, 4).layout);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // the chapter left is no longer marked current
        assertFalse(primary == chapter(activity, 0).titleView.getCurrentTextColor());
        waitForChapter(activity, 4);
        assertTrue(activity.pageLoader.getPageText().startsWith("第五章"));
    }

    @Test
    public void aBookmarkIsAddedOnceListedJumpedToAndCleaned() {
        BookContentActivity activity = openFromDetail("b101", false);
        // A tap at 90 percent of the width, half way down, turns to the next page first. On that
        // page the first add shows save_before, the second shows add_already, and exactly one
        // bookmark is stored.
        tap(activity, 0.9f, 0.5f);
        openMenu(activity, true);
        click(activity.layoutRead.markView.addMarkItem);
        assertEquals(activity.getString(R.string.save_before), ShadowToast.getTextOfLatestToast());
        openMenu(activity, true);
        click(activity.layoutRead.markView.addMarkItem);
        assertEquals(activity.getString(R.string.add_already), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SelfStore.getSession().bookmarkDao.loadAll().size());

        // Two volume-down presses page forward into chapter 1, so the bookmark jump has somewhere
        // to return from.
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        waitForChapter(activity, 1);
        openMenu(activity, false);
        click(activity.layoutRead.catalogBtn);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // Page 1 of the drawer pager holds the bookmarks, and with one bookmark the empty view is
        // hidden.
        activity.drawerPager.setCurrentItem(1);
        settle(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        click(((BookmarkHolder) activity.bookMarkList.findViewHolderForAdapterPosition(0)).itemLayout);
        waitForChapter(activity, 0);
        // The bookmark returns the reader to chapter 0 at page index 1, where it was added.
        assertEquals(1, activity.pageLoader.pageIndex);

        openMenu(activity, false);
        click(activity.layoutRead.catalogBtn);
        // Clean empties both the adapter and the stored bookmarks, and the empty view shows again.
        click(activity.cleanButton);
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(0, activity.bookmarkAdapter.getItemCount());
        assertEquals(0, SelfStore.getSession().bookmarkDao.loadAll().size());
    }

    @Test
    public void theProgressBarAndChapterButtonsChangeChapter() {
        BookContentActivity activity = openFromDetail("b101", false);
        openMenu(activity, false);
        View bar = activity.layoutRead.turnPageView.progressSeekBar;
        assertTrue(bar.isEnabled());
        // A touch down and up at the seek bar's right end picks the last chapter, 2, opened at
        // page 0.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f);
        waitForChapter(activity, 2);
        assertEquals(0, activity.pageLoader.pageIndex);

        click(activity.layoutRead.turnPageView.previousView);
        waitForChapter(activity, 1);
        // The current-chapter text follows and shows chapter 1's title from getT().
        assertEquals(activity.getChapters().get(1).getT(),
                activity.layoutRead.turnPageView.currentChapterText.getText().toString());
        click(activity.layoutRead.turnPageView.previousView);
        waitForChapter(activity, 0);
        // at the first chapter "previous" is disabled and ignored
        assertFalse(activity.layoutRead.turnPageView.previousView.isEnabled());
        // A click on the disabled button leaves curChapterPos at 0.
        click(activity.layoutRead.turnPageView.previousView);
        assertEquals(0, activity.pageLoader.curChapterPos);
        click(activity.layoutRead.turnPageView.nextView);
        waitForChapter(activity, 1);
    }

    @Test
    public void refreshingTheChapterListSavesNewChaptersOrSaysThereAreNone() {
        BookContentActivity activity = openFromDetail("b101", false);
        openMenu(activity, true);
        click(activity.layoutRead.markView.updateItem);
        // With no new chapters on the server, the toast is refresh_finish_nonew.
        waitFor("the answer", () -> activity.getString(R.string.refresh_finish_nonew).equals(ShadowToast.getTextOfLatestToast()));

        BookData.Chapter added = new BookData.Chapter();
        added.t = "第四章 新章";
        added.body = "新的一章。";
        // A fourth chapter is added to the server's copy of b101, and the finally block removes it
        // again whatever the outcome.
        server.data.book("b101").chapters.add(added);
        try {
            openMenu(activity, true);
            click(activity.layoutRead.markView.updateItem);
            waitFor("the new chapter", () -> activity.getString(R.string.refresh_finish_new).equals(ShadowToast.getTextOfLatestToast()));
            waitFor("the new chapter saved", () -> ChapterCache.queryChaptersById("b101").size() == 4);
            assertEquals(4, activity.chapterAdapter.getItemCount());
            // With four chapters the seek bar's max is 3, because positions run from 0.
            assertEquals(3, activity.layoutRead.getCompatSeekBar().getMax());
        } finally {
            server.data.book("b101").chapters.remove(added);
        }
    }

    private static BooktabHolder chapter(BookContentActivity activity, int position) {
        // The list is scrolled and settled first, because findViewHolderForAdapterPosition returns
        // only holders that are laid out.
        activity.chapterList.scrollToPosition(position);
        settle(activity.getWindow().getDecorView());
        return (BooktabHolder) activity.chapterList.findViewHolderForAdapterPosition(position);
    }
}

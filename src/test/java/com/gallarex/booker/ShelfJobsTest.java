/*
 * Checks the bookshelf against the test server. It covers adding and removing on the detail
 * screen, the store's size limit, seeding a new device with starter books, refreshing update info,
 * and the retry view after a failed load. openShelf and shelf reach the collect page inside the
 * third tab of the main pager, and the static helpers are shared with the other shelf test
 * classes. server.shelves maps a device id to its book-to-chapter map, and every access here locks
 * server. newDevice removes this device's entry before each test, so the server starts with
 * nothing for it.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.BookselfSubFragment;
import com.gallarex.booker.holder.main.BookselfHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.helper.AppUtils;
import app.store.SelfStore;
import app.util.PrefsHelper;

/** Adding to and removing from the shelf on the detail screen, and the bookshelf tab. */
public class ShelfJobsTest extends AppTestSupport {

    /** The main screen on its shelf tab, once the collect page has shown its first list. */
    static MainActivity openShelf(ActivityController<MainActivity> screen) {
        // Index 2 of vpMain is the shelf tab. The wait requires a non-empty list, so this helper
        // can't be used when the shelf is expected to stay empty.
        MainActivity main = screen.get();
        main.vpMain.setCurrentItem(2);
        waitFor("the shelf", () -> shelf(main) != null && shelf(main).adapter != null && shelf(main).adapter.getItemCount() > 0);
        return main;
    }

    static BookselfSubFragment shelf(MainActivity main) {
        // Returns null until the tab has created its child pages; the first child is the collect
        // page.
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        return tab.fragments.isEmpty() ? null : (BookselfSubFragment) tab.fragments.get(0);
    }

    static List<String> ids(List<SelfBook> books) {
        return books.stream().map(book -> book._id).collect(Collectors.toList());
    }

    /** The shelf the replacement server keeps for this device (null until the app posts one). */
    static Map<String, Integer> serverShelf() {
        // Locks server while reading, so the read doesn't overlap writes made under the same lock
        // by putServerShelf and newDevice.
        synchronized (server) {
            return server.shelves.get(AppUtils.getDeviceId());
        }
    }

    /** The shelf the server keeps for a device: each book followed by the chapter it was read to. */
    static void putServerShelf(String device, Object... bookAndChapter) {
        // LinkedHashMap keeps the pairs in the order given, and other tests rely on that order as
        // the shelf's server order.
        Map<String, Integer> shelf = new LinkedHashMap<>();
        // Arguments come in pairs of String and Integer. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < bookAndChapter.length; i += 2) {
            shelf.put((String) bookAndChapter[i], (Integer) bookAndChapter[i + 1]);
        }
        synchronized (server) {
            server.shelves.put(device, shelf);
        }
    }

    @Before
    public void newDevice() {
        synchronized (server) {
            server.shelves.remove(AppUtils.getDeviceId());
        }
    }

    /**
     * One tap on addBook stores the book, toasts addfavoritesucc and flips the label to
     * cancenfavorite; the book then reaches both the shelf list and the server. A second tap
     * undoes all of it. The shelf is opened first, so the test shows that an open shelf refreshes
     * without being reopened, ending with the two starter books.
     */
    @Test
    public void addingAndRemovingOnTheDetailScreenStoresSyncsAndRefreshesTheShelf() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        IntroductionActivity detail = openDetail("b103");
        assertEquals(detail.getString(R.string.addfavorite), detail.addBook.getText().toString());

        click(detail.addBook);
        assertTrue(AppUtils.isBookSaved("b103"));
        assertEquals(detail.getString(R.string.addfavoritesucc), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.cancenfavorite), detail.addBook.getText().toString());
        waitFor("the shelf to show it", () -> ids(shelf.adapter.books).contains("b103"));
        waitFor("the server to have it", () -> serverShelf() != null && serverShelf().containsKey("b103"));

        click(detail.addBook);
        assertFalse(AppUtils.isBookSaved("b103"));
        assertEquals(detail.getString(R.string.removefavoritesucc), ShadowToast.getTextOfLatestToast());
        waitFor("the shelf to drop it", () -> !ids(shelf.adapter.books).contains("b103"));
        waitFor("the server to drop it", () -> !serverShelf().containsKey("b103"));
        assertEquals(2, shelf.adapter.getItemCount());
    }

    @Test
    public void aFullShelfRefusesAnotherBook() {
        // i runs from 0 to 100 inclusive, so 101 books are stored before the detail screen opens.
        for (int i = 0; i <= 100; i++) {
            SelfBook b = new SelfBook();
            b._id = "x" + i;
            AppUtils.saveBook(b);
        }
        IntroductionActivity detail = openDetail("b104");
        click(detail.addBook);
        assertEquals(detail.getString(R.string.detail_add_to_shujia_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isBookSaved("b104"));
        // The count is still 101, so the refused add wrote nothing, and the label stays
        // addfavorite.
        assertEquals(101, SelfStore.getSession().selfBookDao.queryBuilder().list().size());
        assertEquals(detail.getString(R.string.addfavorite), detail.addBook.getText().toString());
    }

    /**
     * A fresh device gets b101 and b102 and the KEY_IS_FIRST_LOADBOOK flag. b101 is then stored
     * with an old upTime, no last chapter and zero chapters, so a refresh must find an update for
     * it. existUpdate is set, the chapter fields and upTime come from the server, and only its row
     * shows the update mark. The second row has no read progress and shows never_read_before.
     */
    @Test
    public void aNewShelfIsSeededThenRefreshedFromTheServerAndABookOpensTheReader() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        // a new device gets the starter books
        assertEquals(List.of("b101", "b102"), ids(shelf.adapter.books));
        assertEquals(List.of("b101", "b102"), ids(AppUtils.getShelfBooks()));
        assertTrue(PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_FIRST_LOADBOOK", false));

        // the server has news for b101 since it was stored
        SelfBook stored = AppUtils.getShelfBooks().get(0);
        stored.upTime = "2020-01-01 00:00:00";
        stored.lastChapter = "";
        stored.chapterSum = 0;
        AppUtils.saveBook(stored);
        shelf.onRefresh();
        waitFor("the refreshed shelf", () -> shelf.adapter.books.get(0).existUpdate);
        SelfBook b101 = shelf.adapter.books.get(0);
        assertEquals("第三章 下山", b101.lastChapter);
        assertEquals(3, b101.chapterSum);
        assertEquals("2024-05-20 10:00:00", b101.upTime);
        assertFalse(shelf.adapter.books.get(1).existUpdate);
        BookselfHolder first = (BookselfHolder) row(shelf.bookselfRecycler, 0);
        BookselfHolder second = (BookselfHolder) row(shelf.bookselfRecycler, 1);
        assertEquals(View.VISIBLE, first.hasUpdateView.getVisibility());
        assertEquals(View.GONE, second.hasUpdateView.getVisibility());
        assertEquals(main.getString(R.string.never_read_before), second.progressView.getText().toString());

        // the pager drops the collect page's view and makes it anew, as for a page out of its range
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        // Detach and then attach with commitNow rebuild the fragment's views at once; the new list
        // must still show the books and open the reader on a tap.
        tab.getChildFragmentManager().beginTransaction().detach(shelf).commitNow();
        tab.getChildFragmentManager().beginTransaction().attach(shelf).commitNow();
        waitFor("the books in the new list", () -> row(shelf.bookselfRecycler, 1) != null);
        second = (BookselfHolder) row(shelf.bookselfRecycler, 1);

        click(second.itemRootView);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), read.getComponent().getClassName());
    }

    /**
     * With the server down and nothing stored, the collect page shows its failure view. Retry with
     * the server up loads the two starter books and hides it. A later failing refresh keeps the
     * loaded books and leaves the loading layout hidden, so retry shows only on an empty shelf.
     */
    @Test
    public void aFailedLoadShowsRetryOnlyWhileTheShelfIsEmpty() throws Exception {
        serverDown();
        MainActivity main = startMain().get();
        main.vpMain.setCurrentItem(2);
        waitFor("the failure view", () -> shelf(main) != null && failed(shelf(main).loadingLayout));
        BookselfSubFragment shelf = shelf(main);

        retryWithServerUp(shelf.loadingLayout);
        waitFor("the shelf", () -> shelf.adapter.getItemCount() == 2);
        assertEquals(View.GONE, shelf.loadingLayout.getVisibility());

        serverDown();
        shelf.onRefresh();
        // The refresh indicator stopping is the sign that the failed request has been handled.
        waitFor("the refresh to end", () -> !shelf.refresLayout.isRefreshing());
        assertEquals(View.GONE, shelf.loadingLayout.getVisibility());
        assertEquals(List.of("b101", "b102"), ids(shelf.adapter.books));
    }
}

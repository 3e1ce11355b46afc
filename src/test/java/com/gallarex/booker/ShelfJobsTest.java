package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.BookselfSubFragment;
import com.gallarex.booker.holder.main.BookselfHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helper.AppUtils;
import app.store.SelfStore;
import app.util.PrefsHelper;

/** J10 (add to / remove from the shelf on the detail screen) and J11 (the bookshelf tab). */
public class ShelfJobsTest extends AppTestSupport {

    static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** The main screen; closeMain() ends it (its pages stay subscribed to the app-wide EventBus until then). */
    static MainActivity openMain() {
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    static void closeMain() {
        for (ActivityController<MainActivity> main : opened) {
            main.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The main screen on its shelf tab, once the collect page has shown its first list. */
    static MainActivity openShelf() {
        MainActivity main = openMain();
        main.vpMain.setCurrentItem(2);
        waitFor("the shelf", () -> shelf(main) != null && shelf(main).adapter != null && shelf(main).adapter.getItemCount() > 0);
        return main;
    }

    static BookselfSubFragment shelf(MainActivity main) {
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        return tab.fragments.isEmpty() ? null : (BookselfSubFragment) tab.fragments.get(0);
    }

    static List<String> ids(List<SelfBook> books) {
        List<String> ids = new ArrayList<>();
        for (SelfBook b : books) {
            ids.add(b._id);
        }
        return ids;
    }

    /** The row at the position, once the list has been laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The shelf the replacement server keeps for this device (null until the app posts one). */
    static Map<String, Integer> serverShelf() {
        synchronized (server) {
            return server.shelves.get(AppUtils.getDeviceId());
        }
    }

    @Before
    public void newDevice() {
        synchronized (server) {
            server.shelves.remove(AppUtils.getDeviceId());
        }
    }

    @After
    public void close() {
        closeMain();
    }

    @Test
    public void addingAndRemovingOnTheDetailScreenStoresSyncsAndRefreshesTheShelf() {
        MainActivity main = openShelf();
        BookselfSubFragment shelf = shelf(main);
        IntroductionActivity detail = BookDetailJobsTest.open("b103");
        waitFor("the book's info", () -> detail.selfBook != null);
        assertEquals(detail.getString(R.string.addfavorite), detail.addBook.getText().toString());

        BookDetailJobsTest.tap(detail.addBook);
        assertTrue(AppUtils.isBookSaved("b103"));
        assertEquals(detail.getString(R.string.addfavoritesucc), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.cancenfavorite), detail.addBook.getText().toString());
        waitFor("the shelf to show it", () -> ids(shelf.adapter.books).contains("b103"));
        waitFor("the server to have it", () -> serverShelf() != null && serverShelf().containsKey("b103"));

        BookDetailJobsTest.tap(detail.addBook);
        assertFalse(AppUtils.isBookSaved("b103"));
        assertEquals(detail.getString(R.string.removefavoritesucc), ShadowToast.getTextOfLatestToast());
        waitFor("the shelf to drop it", () -> !ids(shelf.adapter.books).contains("b103"));
        waitFor("the server to drop it", () -> !serverShelf().containsKey("b103"));
        assertEquals(2, shelf.adapter.getItemCount());
    }

    @Test
    public void aFullShelfRefusesAnotherBook() {
        for (int i = 0; i <= 100; i++) {
            SelfBook b = new SelfBook();
            b._id = "x" + i;
            AppUtils.saveBook(b);
        }
        IntroductionActivity detail = BookDetailJobsTest.open("b104");
        waitFor("the book's info", () -> detail.selfBook != null);
        BookDetailJobsTest.tap(detail.addBook);
        assertEquals(detail.getString(R.string.detail_add_to_shujia_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isBookSaved("b104"));
        assertEquals(101, SelfStore.getSession().selfBookDao.queryBuilder().list().size());
        assertEquals(detail.getString(R.string.addfavorite), detail.addBook.getText().toString());
    }

    @Test
    public void aNewShelfIsSeededThenRefreshedFromTheServerAndABookOpensTheReader() {
        MainActivity main = openShelf();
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

        BookDetailJobsTest.tap(second.itemRootView);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), read.getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsRetryOnlyWhileTheShelfIsEmpty() {
        String base = System.getProperty("bookreader.api.base");
        System.setProperty("bookreader.api.base", "https://localhost:1");
        MainActivity main = openMain();
        main.vpMain.setCurrentItem(2);
        waitFor("the failure view", () -> shelf(main) != null && shelf(main).loadingLayout.errorLayout.getVisibility() == View.VISIBLE);
        BookselfSubFragment shelf = shelf(main);
        assertEquals(View.VISIBLE, shelf.loadingLayout.getVisibility());

        System.setProperty("bookreader.api.base", base);
        BookDetailJobsTest.tap(shelf.loadingLayout.errorLayout.tvRetry);
        waitFor("the shelf", () -> shelf.adapter.getItemCount() == 2);
        assertEquals(View.GONE, shelf.loadingLayout.getVisibility());

        System.setProperty("bookreader.api.base", "https://localhost:1");
        shelf.onRefresh();
        waitFor("the refresh to end", () -> !shelf.refresLayout.isRefreshing());
        assertEquals(View.GONE, shelf.loadingLayout.getVisibility());
        assertEquals(List.of("b101", "b102"), ids(shelf.adapter.books));
    }
}

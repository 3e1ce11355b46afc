/*
 * Covers the bookshelf's management menus on a device whose server shelf already holds three
 * books, so the shelf opens with b101, b102 and b103 instead of the starter pair. The more-menu
 * and long-press menus are PopupWindows reached through popup(), and deletions take effect only
 * after confirm() accepts the dialog. Each test checks the local store through AppUtils and the
 * adapters on screen. For deletions it also checks the server's shelf for this device, which the
 * app updates without being reopened.
 */
package com.gallarex.booker;

import static com.gallarex.booker.ShelfJobsTest.ids;
import static com.gallarex.booker.ShelfJobsTest.openShelf;
import static com.gallarex.booker.ShelfJobsTest.putServerShelf;
import static com.gallarex.booker.ShelfJobsTest.serverShelf;
import static com.gallarex.booker.ShelfJobsTest.shelf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.BookselfSubFragment;
import com.gallarex.booker.fragment.HistoryFragment;
import com.gallarex.booker.holder.main.BookselfHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.dialog.SelectorDialog;
import app.helper.AppUtils;
import app.util.PrefsHelper;

/** The shelf's more-menu, a book's long-press menu and the reading history. */
public class ShelfManageJobsTest extends AppTestSupport {

    /** The device posted b101, b102 (read to chapter 2) and b103 before; its shelf starts from those. */
    @Before
    public void deviceWithAShelf() {
        // Keyed by this device's own id, so the shelf opens with these three books; the numbers
        // are the chapters the server reports as read.
        putServerShelf(AppUtils.getDeviceId(), "b101", 1, "b102", 2, "b103", 1);
    }

    static View popup() {
        // Takes the application's latest popup and fails at once if it isn't showing, so a menu
        // tap that did nothing is caught here.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Handling books turns on select mode and shows the bottom bar; delete with nothing selected
     * only toasts never_checked_anyone. Select all switches its own label to cancelcheckall and
     * puts the count 3 in the delete label. After confirm, the store, the list and the server
     * shelf are all empty and the bottom bar hides.
     */
    @Test
    public void theMoreMenuSelectsAllAndDeletesAfterConfirming() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        assertEquals(3, shelf.adapter.getItemCount());

        click(tab.more);
        click(popup().findViewById(R.id.tvHandleBooks));
        assertEquals(View.VISIBLE, main.bottom.getVisibility());
        assertTrue(shelf.selectMode);
        click(main.tvDelete);
        assertEquals(main.getString(R.string.never_checked_anyone), ShadowToast.getTextOfLatestToast());

        click(main.tvSelectAll);
        assertEquals(main.getString(R.string.cancelcheckall), main.tvSelectAll.getText().toString());
        assertEquals(main.getString(R.string.delete, 3), main.tvDelete.getText().toString());
        click(main.tvDelete);
        confirm();
        assertTrue(AppUtils.getShelfBooks().isEmpty());
        waitFor("the empty shelf", () -> shelf.adapter.getItemCount() == 0);
        assertEquals(View.GONE, main.bottom.getVisibility());
        waitFor("the server to drop them", () -> serverShelf().isEmpty());
    }

    @Test
    public void theMoreMenuSortsByReadTimeAndUpdatesTheShelf() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        // the stored shelf by update time: b101 (2024-05-20), b103 (2024-05-18), b102 (2023-08-01)
        assertEquals(List.of("b101", "b103", "b102"), ids(AppUtils.getShelfBooks()));
        // substring(3) keeps the last digit, so b101 takes readTimes[0], b102 readTimes[1] and
        // b103 readTimes[2]. Newest read first then gives b102, b103, b101. The last chapter is
        // cleared so the later update has something to restore.
        String[] readTimes = {"2024-06-01 08:00:00", "2024-06-03 08:00:00", "2024-06-02 08:00:00"};
        for (SelfBook b : AppUtils.getShelfBooks()) {
            b.readTime = readTimes[Integer.parseInt(b._id.substring(3)) - 1];
            b.lastChapter = "";
            AppUtils.saveBook(b);
        }

        click(tab.more);
        click(popup().findViewById(R.id.tvSort));
        SelectorDialog sort = (SelectorDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the current order, the top option, selected. Choosing the bottom
        // one stores 1 under KEY_SHOW_SORT_TYPE and resorts the shelf.
        assertTrue(sort.topOption.isSelected());
        click(sort.bottomLayout);
        assertEquals(1, PrefsHelper.getInstance().preferences.getInt("KEY_SHOW_SORT_TYPE", 0));
        waitFor("the shelf by read time", () -> ids(shelf.adapter.books).equals(List.of("b102", "b103", "b101")));
        // a book stored with no read time at all sorts as never read, last
        SelfBook unread = AppUtils.getShelfBooks().get(2);
        unread.readTime = null;
        AppUtils.saveBook(unread);
        assertEquals(List.of("b102", "b103", "b101"), ids(AppUtils.getShelfBooks()));

        click(tab.more);
        // Updating from the menu refills b101's cleared last chapter from the server but keeps the
        // read-time order.
        click(popup().findViewById(R.id.tvUpdateSelf));
        waitFor("the updated shelf", () -> "第三章 下山".equals(shelf.adapter.books.get(2).lastChapter)
                && !shelf.refresLayout.isRefreshing());
        assertEquals(List.of("b102", "b103", "b101"), ids(shelf.adapter.books));
    }

    /**
     * The server's order is kept on first load. Pinning b102 moves it to the top, marks it with
     * topView and keeps it on the shelf. Its menu then offers topcancel and opens the detail
     * screen with its id. Finally, after confirm, it is deleted from the store, the list and the
     * server.
     */
    @Test
    public void aBooksLongPressMenuPinsOpensTheDetailAndDeletes() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        // the server's order first
        assertEquals(List.of("b101", "b102", "b103"), ids(shelf.adapter.books));

        assertTrue(row(shelf.bookselfRecycler, 1).itemView.performLongClick());
        TextView pin = popup().findViewById(R.id.tvPutTop);
        assertEquals(main.getString(R.string.puttop), pin.getText().toString());
        click(pin);
        waitFor("b102 pinned first", () -> ids(shelf.adapter.books).equals(List.of("b102", "b101", "b103")));
        assertTrue(AppUtils.isOnShelf(shelf.adapter.books.get(0)));
        assertEquals(View.VISIBLE, ((BookselfHolder) row(shelf.bookselfRecycler, 0)).topView.getVisibility());

        assertTrue(row(shelf.bookselfRecycler, 0).itemView.performLongClick());
        assertEquals(main.getString(R.string.topcancel), ((TextView) popup().findViewById(R.id.tvPutTop)).getText().toString());
        click(popup().findViewById(R.id.detail));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b102", detail.getStringExtra("EXTRA_BOOK_ID"));

        assertTrue(row(shelf.bookselfRecycler, 0).itemView.performLongClick());
        click(popup().findViewById(R.id.delete));
        confirm();
        assertEquals(List.of("b101", "b103"), ids(AppUtils.getShelfBooks()));
        assertEquals(List.of("b101", "b103"), ids(shelf.adapter.books));
        waitFor("the server to drop it", () -> !serverShelf().containsKey("b102"));
    }

    /**
     * Opening two shelf books in the reader writes two history entries. On the history page, the
     * long-press menu opens the detail screen and deletes one entry; kept is read before row 0 is
     * deleted, so it names the entry that must remain. With the history page current, the
     * more-menu's select mode applies to history rather than the shelf, and deleting all of it
     * leaves the three shelf books.
     */
    @Test
    public void theReaderWritesTheHistoryWhichHasItsOwnMenuAndBatchDelete() {
        MainActivity main = openShelf(startMain());
        BookselfSubFragment shelf = shelf(main);
        BookselfFragment tab = (BookselfFragment) main.fragments.get(2);
        HistoryFragment history = (HistoryFragment) tab.fragments.get(1);
        click(row(shelf.bookselfRecycler, 0).itemView);
        click(row(shelf.bookselfRecycler, 1).itemView);
        assertEquals(BookContentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitFor("two books in the history", () -> history.adapter.getItemCount() == 2);
        assertEquals(2, AppUtils.getRecentBooks().size());

        tab.featurePager.setCurrentItem(1);
        assertTrue(row(history.historyRecycler, 0).itemView.performLongClick());
        click(popup().findViewById(R.id.tvHistoryDetail));
        assertEquals(IntroductionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String kept = history.adapter.books.get(1)._id;
        assertTrue(row(history.historyRecycler, 0).itemView.performLongClick());
        click(popup().findViewById(R.id.tvHistoryDelete));
        confirm();
        assertEquals(List.of(kept), ids(AppUtils.getRecentBooks()));
        assertEquals(1, history.adapter.getItemCount());

        click(tab.more);
        click(popup().findViewById(R.id.tvHandleBooks));
        assertTrue(history.selectMode);
        assertFalse(shelf.selectMode);
        click(main.tvSelectAll);
        click(main.tvDelete);
        confirm();
        assertTrue(AppUtils.getRecentBooks().isEmpty());
        assertEquals(3, AppUtils.getShelfBooks().size());
    }
}

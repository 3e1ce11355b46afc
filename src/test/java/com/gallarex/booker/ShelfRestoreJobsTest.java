/*
 * Tests how the main screen reacts to a dev_copy_qz_ code in the clipboard that names a device id.
 * The server holds OLD's shelf, and each test sets the clipboard and first-start state before
 * startMain, because the check runs as the screen starts and again on each resume, which
 * backToTheApp triggers. A later start offers a ConformDialog, a first start restores without
 * asking, and the device's own code is ignored. KEY_REBUILD_OLD, read by rebuilt, is set once a
 * restore succeeds or the offer is cancelled; after that no offer appears.
 */
package com.gallarex.booker;

import static com.gallarex.booker.ShelfJobsTest.ids;
import static com.gallarex.booker.ShelfJobsTest.openShelf;
import static com.gallarex.booker.ShelfJobsTest.putServerShelf;
import static com.gallarex.booker.ShelfJobsTest.shelf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.fragment.BookselfSubFragment;
import com.gallarex.booker.holder.main.BookselfHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.dialog.ConformDialog;
import app.helper.AppUtils;
import app.util.PrefsHelper;

/** Restoring the shelf of another install from the dev_copy_qz_ code it copied to the clipboard. */
public class ShelfRestoreJobsTest extends AppTestSupport {
    static final String OLD = "old-install-device";
    /**
     * Kept so backToTheApp can pause and resume the same activity.
     */
    ActivityController<MainActivity> screen;

    /** The old install's shelf is on the server: b103 read to chapter 2, and b104. */
    @Before
    public void oldInstall() {
        putServerShelf(OLD, "b103", 2, "b104", 1);
    }

    static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with the given plain text, which the main screen reads as it
        // starts or resumes.
        clipboard.setPrimaryClip(ClipData.newPlainText("devid", text));
    }

    /** What the splash screen leaves behind on a later start. */
    static void notTheFirstStart() {
        // commit writes synchronously, so the flag is stored before startMain runs.
        PrefsHelper.getInstance().editor.putBoolean("KEY_FLAG_FIRST", false).commit();
    }

    /** How many restore offers are showing. */
    static long offers() {
        // Counts every ConformDialog still showing among those shown so far, so a second offer
        // stacked on a first would give 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConformDialog && d.isShowing()).count();
    }

    /** The user leaves the main screen and comes back to it. */
    void backToTheApp() {
        screen.pause().resume();
    }

    static boolean rebuilt() {
        return PrefsHelper.getInstance().preferences.getBoolean("KEY_REBUILD_OLD", false);
    }

    /**
     * On a later start the offer appears with recoverconformtitle, and confirming loads OLD's
     * shelf. The collect page lists the restored books in the server's order while the store holds
     * them alongside the starter books. b103 keeps chapter 2 and counts as read, and checkDevCopy
     * no longer reports a code.
     */
    @Test
    public void aCopiedCodeOffersToRestoreThatInstallsShelf() {
        copy("dev_copy_qz_" + OLD);
        notTheFirstStart();
        screen = startMain();
        MainActivity main = openShelf(screen);
        BookselfSubFragment shelf = shelf(main);
        ConformDialog ask = (ConformDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.recoverconformtitle), ask.tvTitle.getText().toString());

        confirm();
        waitFor("the restored books", () -> ids(shelf.adapter.books).equals(List.of("b103", "b104")));
        assertEquals(List.of("b101", "b103", "b102", "b104"), ids(AppUtils.getShelfBooks()));
        assertEquals(2, AppUtils.loadProgress("b103").chapter);
        assertTrue(shelf.adapter.books.get(0).hasLookBefore);
        // 200f / 3 is about 66.67, the percent the first row must show for b103.
        assertEquals(main.getString(R.string.read_pregress, 200f / 3) + "%",
                ((BookselfHolder) row(shelf.bookselfRecycler, 0)).progressView.getText().toString());
        assertTrue(rebuilt());
        assertFalse(AppUtils.checkDevCopy());
    }

    @Test
    public void aFailedRestoreSaysSoAndCancellingEndsTheOffer() throws Exception {
        copy("dev_copy_qz_" + OLD);
        notTheFirstStart();
        serverDown();
        screen = startMain();
        MainActivity main = screen.get();
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof ConformDialog);
        confirm();
        waitFor("the failure", () -> main.getString(R.string.rebuildfailure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rebuilt());
        // With the server down, not even the starter books were stored, so the failed restore
        // leaves the store empty.
        assertTrue(AppUtils.getShelfBooks().isEmpty());

        serverUp();
        backToTheApp();
        ConformDialog again = (ConformDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Cancelling counts as done: KEY_REBUILD_OLD is set even though nothing was restored, so
        // the next resume offers nothing.
        click(again.tvCancel);
        assertTrue(rebuilt());
        backToTheApp();
        assertEquals(0, offers());
    }

    /**
     * The device's own id is ignored: no offer, the starter shelf, and KEY_SAVED_DEVID left at its
     * default. KEY_FLAG_FIRST was never cleared, so this is still a first start. OLD's code copied
     * afterwards is therefore restored on resume without an offer, adding its two books to the two
     * starter ones.
     */
    @Test
    public void theOwnCodeIsIgnoredAndOnAFirstStartAnotherIsRestoredAtOnce() {
        copy("dev_copy_qz_" + AppUtils.getDeviceId());
        screen = startMain();
        MainActivity main = openShelf(screen);
        BookselfSubFragment shelf = shelf(main);
        assertEquals(List.of("b101", "b102"), ids(shelf.adapter.books));
        assertEquals(0, offers());
        assertEquals("", PrefsHelper.getInstance().preferences.getString("KEY_SAVED_DEVID", ""));

        copy("dev_copy_qz_" + OLD);
        backToTheApp();
        assertEquals(0, offers());
        waitFor("the restored books", () -> ids(shelf.adapter.books).equals(List.of("b103", "b104")));
        assertEquals(4, AppUtils.getShelfBooks().size());
    }
}

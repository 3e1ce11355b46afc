/*
 * Tests LastActivity, the screen shown at the end of a book. It shows the passed title, fills its
 * picks from the server or, when the server is down, from the last picks it cached. A tapped pick
 * opens IntroductionActivity, and "find another" sends a MainActivity intent that the running main
 * screen takes to switch to tab 1. The test keeps a MainActivity controller so that intent can be
 * delivered to it.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LastActivity;
import com.gallarex.booker.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The picks shown when a book is finished, and "find another" back to the store tab. */
public class LastJobsTest extends AppTestSupport {

    /** Opened as the reader opens it at the end of a book: its title and cover. */
    private static LastActivity last() {
        // Title and cover arrive under "KEY_TITLE" and "KEY_IMG", and the cover points at the test
        // server.
        Intent intent = new Intent(app(), LastActivity.class)
                .putExtra("KEY_TITLE", "青云剑歌").putExtra("KEY_IMG", "https://localhost:" + server.port() + "/cover/b101.png");
        return Robolectric.buildActivity(LastActivity.class, intent).setup().get();
    }

    @Test
    public void picksOpenABookAndFindAnotherOpensTheStore() {
        ActivityController<MainActivity> main = startMain();
        LastActivity last = last();
        assertEquals("青云剑歌", last.tvTitle.getText().toString());
        waitFor("the picks", () -> last.featureAdapter.getItemCount() == 5);
        // In the language the app asks in (Traditional by default), as the rest of its answers.
        assertEquals("青雲劍歌", last.featureAdapter.books.get(1).bookName);
        tapRow(last.lastRecycler, 0);
        Intent book = opened();
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        // Row 0 is b102.
        assertEquals("b102", book.getStringExtra("EXTRA_BOOK_ID"));

        click(last.findViewById(com.fastread.jisuymy.R.id.findAbother));
        Intent store = opened();
        assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
        // Delivered to the existing MainActivity through newIntent, the intent must switch vpMain
        // to page 1.
        main.newIntent(store);
        assertEquals(1, main.get().vpMain.getCurrentItem());
    }

    @Test
    public void aFailingServerShowsTheCachedPicksElseNone() throws Exception {
        serverDown();
        LastActivity none = last();
        settle();
        // With no picks cached yet and the server down, the list stays empty after the failure.
        assertEquals(0, none.featureAdapter.getItemCount());

        serverUp();
        LastActivity first = last();
        waitFor("the picks", () -> first.featureAdapter.getItemCount() == 5);
        serverDown();
        LastActivity cached = last();
        // The successful load above stored the picks, so the next screen shows the same 5 with the
        // server down.
        waitFor("the cached picks", () -> cached.featureAdapter.getItemCount() == 5);
    }
}

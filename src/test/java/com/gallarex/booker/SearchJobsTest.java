/*
 * Exercises the search screen, NagivateActivity, through its views. Hot words and tags load when
 * it opens, and typing fills the suggestion list. A suggestion, the search button, the keyboard's
 * done action, a tag or a hot word each start a search. The helpers wait on adapter fields rather
 * than on time: search() waits for hot words, type waits for ideaAdapter.keyword to match the
 * query, and waitForResults waits for booksAdapter.tag to match. After that the result list must
 * be visible and the suggestion list gone.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.NagivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Search, with hot words, keyword tags, suggestions while typing, and its results. */
public class SearchJobsTest extends AppTestSupport {

    /**
     * Every test starts here, so none acts before the hot words are in.
     */
    private static NagivateActivity search() {
        NagivateActivity search = Robolectric.buildActivity(NagivateActivity.class).setup().get();
        waitFor("the hot words", () -> search.hotBooksAdapter.getItemCount() > 0);
        return search;
    }

    /** Types a query and waits for the suggestions. */
    private static void type(NagivateActivity search, String query) {
        search.etNavi.setText(query);
        // Matching on the adapter's keyword means suggestions still showing for an earlier query
        // don't end the wait.
        waitFor("the suggestions for " + query, () -> query.equals(search.ideaAdapter.keyword));
    }

    private static void waitForResults(NagivateActivity search, String query, int count) {
        // Results count as done only when the adapter's tag equals query. An earlier search's
        // results carry a different tag, so a stale list can't pass.
        waitFor("the results for " + query, () -> query.equals(search.booksAdapter.tag));
        assertEquals(count, search.booksAdapter.getItemCount());
        assertEquals(View.VISIBLE, search.booksRecy.getVisibility());
        assertEquals(View.GONE, search.ideaRecy.getVisibility());
    }

    /**
     * The suggestion tap copies the suggestion's text into the field, yet the results are expected
     * under a different spelling of the query. The check is therefore on the tag the search used,
     * not on the field text.
     */
    @Test
    public void typingSuggestsAndASuggestionSearches() {
        NagivateActivity search = search();
        assertEquals(5, search.hotBooksAdapter.getItemCount());
        assertEquals(4, search.hottags.getChildCount());

        type(search, "林远");
        assertEquals(View.VISIBLE, search.ideaRecy.getVisibility());
        assertEquals("林遠舟", search.ideaAdapter.items.get(0));
        tapRow(search.ideaRecy, 0);
        assertEquals("林遠舟", search.etNavi.getText().toString());
        waitForResults(search, "林远舟", 2);

        tapRow(search.booksRecy, 1);
        Intent book = opened();
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        // The detail screen receives the tapped row's book id through EXTRA_BOOK_ID.
        assertEquals(search.booksAdapter.books.get(1)._id, book.getStringExtra("EXTRA_BOOK_ID"));
    }

    @Test
    public void theButtonTheKeyboardATagAndAHotWordSearch() {
        NagivateActivity search = search();
        type(search, "程北辰");
        click(search.ivNavi);
        waitForResults(search, "程北辰", 2);

        type(search, "沈青禾");
        search.etNavi.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForResults(search, "沈青禾", 2);

        click(search.hottags.getChildAt(1));
        assertEquals("星海", search.etNavi.getText().toString());
        waitForResults(search, "星海", 1);

        // The hot word is read from the adapter, not fixed, so the check follows whatever the
        // server lists first.
        String hot = search.hotBooksAdapter.keys.get(0);
        tapRow(search.recyclerHot2, 0);
        assertEquals(hot, search.etNavi.getText().toString());
        waitForResults(search, hot, 1);
        assertEquals(View.GONE, search.layoutEmpty.getVisibility());
    }

    /**
     * A query of spaces only is ignored: after settle lets pending work run, the tag is still null
     * and no empty view shows. A search with no match shows the empty view with zero rows, and the
     * next search that finds something hides it again.
     */
    @Test
    public void noResultShowsTheEmptyViewAndABlankQueryDoesNothing() throws Exception {
        NagivateActivity search = search();
        search.etNavi.setText("   ");
        click(search.ivNavi);
        settle();
        assertEquals(null, search.booksAdapter.tag);
        assertEquals(View.GONE, search.layoutEmpty.getVisibility());

        type(search, "无此书");
        click(search.ivNavi);
        waitForResults(search, "无此书", 0);
        assertEquals(View.VISIBLE, search.layoutEmpty.getVisibility());

        // a tag's results right after: the empty view goes
        click(search.hottags.getChildAt(1));
        waitForResults(search, "星海", 1);
        assertEquals(View.GONE, search.layoutEmpty.getVisibility());
    }

    /**
     * Clear empties the field. Back also empties a non-empty field and leaves the screen open;
     * only a back with the field already empty finishes it.
     */
    @Test
    public void clearAndBackEmptyTheFieldFirst() {
        NagivateActivity search = search();
        search.etNavi.setText("林远舟");
        click(search.ivClear);
        assertEquals("", search.etNavi.getText().toString());

        search.etNavi.setText("林远舟");
        search.onBackPressed();
        assertEquals("", search.etNavi.getText().toString());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}

/*
 * Drives CateActivity and LabelActivity against the test server and checks three things: chip taps
 * reload the book list, loadMore appends pages until an empty page clears hasMore, and a tapped
 * row opens IntroductionActivity with that book's id. Each screen is opened with the extras the
 * store sends, and pageSize is then cut to 1 so that two books fill two pages. The third test
 * stops and restarts the server around first loads and later pages. It checks the error views'
 * retry and that a failed page leaves the list as it was.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallarex.booker.activity.CateActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A category's and a tag's book lists, with their minor categories, sorts and pages. */
public class CateLabelJobsTest extends AppTestSupport {

    /** Opened as the store opens them (StoreJobsTest): the name and gender 0. */
    private static <T extends Activity> T open(Class<T> screen, String name) {
        // Both screens take the name under "KEY_CATE" and the gender under "KEY_SEX". setup() runs
        // the activity through resume, so its first request goes out before the test waits.
        Intent intent = new Intent(app(), screen).putExtra("KEY_CATE", name).putExtra("KEY_SEX", 0);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void categoryListsBooksByMinorCategorySortAndPage() {
        CateActivity cate = open(CateActivity.class, "玄幻");
        // The first load gives this category two books. tagsAll then holds three chips, and the
        // last one is the minor category 異世大陸.
        waitFor("the category's books", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());
        assertEquals("異世大陸", ((TextView) cate.tagsAll.getChildAt(2)).getText().toString());

        // Child 2 is that minor category, which narrows the list to its one book, b105. Child 0
        // later restores the whole category.
        cate.tagsAll.getChildAt(2).performClick();
        waitFor("the minor category's books", () -> cate.books.size() == 1);
        assertEquals("b105", cate.books.get(0)._id);

        cate.tagsAll.getChildAt(0).performClick();
        waitFor("all the category's books", () -> cate.books.size() == 2);
        // pages of one book, so the two books take two pages and a third, empty one ends the list
        cate.pageSize = 1;
        // With one book a page, child 3 of tagsHot must start with b105. It therefore orders b105
        // ahead of b101.
        cate.tagsHot.getChildAt(3).performClick();
        waitFor("the newest first, one a page", () -> cate.books.size() == 1);
        assertEquals("b105", cate.books.get(0)._id);
        // Each loadMore asks for the next page and appends it, so after the second call books is
        // [b105, b101].
        cate.cateLoadRecycler.loadMore();
        waitFor("the second page", () -> cate.books.size() == 2);
        assertEquals("b101", cate.books.get(1)._id);
        // The third page comes back empty. That alone clears hasMore, and the adapter keeps its
        // two rows.
        cate.cateLoadRecycler.loadMore();
        waitFor("the end of the list", () -> !cate.cateLoadRecycler.hasMore);
        assertEquals(2, cate.bookAdapter.getItemCount());

        // Row 1 is b101, so the started intent must carry b101 under EXTRA_BOOK_ID.
        tapRow(cate.cateLoadRecycler.getRecyclerView(), 1);
        Intent book = opened();
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b101", book.getStringExtra("EXTRA_BOOK_ID"));

        // a sort without books (no finished one here): the empty view, none of the last sort's books
        CateActivity scifi = open(CateActivity.class, "科幻");
        waitFor("the category's books", () -> scifi.bookAdapter.getItemCount() == 2);
        // Child 2 of tagsHot matches none of 科幻's books. Both the loading view and its emptyLayout
        // must turn visible, and the two rows from the previous sort must be gone.
        scifi.tagsHot.getChildAt(2).performClick();
        waitFor("the empty view", () -> scifi.loading.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scifi.loading.getVisibility());
        assertEquals(0, scifi.bookAdapter.getItemCount());
    }

    @Test
    public void tagListsBooksBySortAndPage() {
        LabelActivity label = open(LabelActivity.class, "热血");
        // In its first sort the tag lists b101 ahead of b105.
        waitFor("the tag's books", () -> label.labelAdapter.getItemCount() == 2);
        assertEquals("b101", label.books.get(0)._id);

        label.pageSize = 1;
        // Child 3 of tagsLabel reverses that order, so the single-book first page is b105.
        label.tagsLabel.getChildAt(3).performClick();
        waitFor("the newest first, one a page", () -> label.books.size() == 1);
        assertEquals("b105", label.books.get(0)._id);
        label.labelRecycler.loadMore();
        waitFor("the second page", () -> label.books.size() == 2);
        label.labelRecycler.loadMore();
        // As for the category, the empty third page ends the list without removing rows.
        waitFor("the end of the list", () -> !label.labelRecycler.hasMore);
        assertEquals(2, label.labelAdapter.getItemCount());

        tapRow(label.labelRecycler.getRecyclerView(), 1);
        assertEquals("b101", opened().getStringExtra("EXTRA_BOOK_ID"));
        // The back button finishes the screen; nothing new is opened.
        click(label.findViewById(com.fastread.jisuymy.R.id.back));
        assertTrue(label.isFinishing());

        // a sort without books (the tag's one book is not finished): the empty view, no books
        LabelActivity star = open(LabelActivity.class, "星际");
        waitFor("the tag's book", () -> star.labelAdapter.getItemCount() == 1);
        // Here the list must go from one row to zero.
        star.tagsLabel.getChildAt(2).performClick();
        waitFor("the empty view", () -> star.loadingLabel.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, star.loadingLabel.getVisibility());
        assertEquals(0, star.labelAdapter.getItemCount());
    }

    @Test
    public void categoryAndTagFailuresShowRetry() throws Exception {
        // The server is down before the screen opens, so the minor-category request fails first
        // and loadingAllCate shows the error. Its retry reloads both the chips and the books.
        serverDown();
        CateActivity cate = open(CateActivity.class, "科幻");
        waitFor("the categories' error view", () -> failed(cate.loadingAllCate));
        retryWithServerUp(cate.loadingAllCate);
        waitFor("the books after retry", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());

        // a later page fails: the list stays as it was, and the page loads once the server is back
        cate.pageSize = 1;
        // Child 1 of tagsHot orders 科幻 so that b104 is second.
        cate.tagsHot.getChildAt(1).performClick();
        waitFor("the first page", () -> cate.books.size() == 1);
        serverDown();
        cate.cateLoadRecycler.loadMore();
        // The test waits on isLoadingMore rather than on the size, because a failed page adds
        // nothing. The wait ends once the request has come back.
        waitFor("the failed page", () -> !cate.cateLoadRecycler.isLoadingMore);
        assertEquals(1, cate.bookAdapter.getItemCount());
        serverUp();
        // Finding b104 here means page 2 was asked for again. Had the failure advanced the page,
        // this call would fetch the empty page 3.
        cate.cateLoadRecycler.loadMore();
        waitFor("the second page", () -> cate.books.size() == 2);
        assertEquals("b104", cate.books.get(1)._id);

        // another category: its minor categories come from the cache, its books can't be had
        serverDown();
        CateActivity again = open(CateActivity.class, "都市");
        // The error shows on loading, the book list's view, and not on loadingAllCate, while
        // tagsAll still gets its three chips.
        waitFor("the books' error view", () -> failed(again.loading));
        assertEquals(3, again.tagsAll.getChildCount());
        retryWithServerUp(again.loading);
        waitFor("the books after retry", () -> again.bookAdapter.getItemCount() == 1);
        // After the retry, loading is GONE and not merely showing content, so it no longer covers
        // the list.
        assertEquals(View.GONE, again.loading.getVisibility());

        serverDown();
        LabelActivity label = open(LabelActivity.class, "冒险");
        waitFor("the tag's error view", () -> failed(label.loadingLabel));
        retryWithServerUp(label.loadingLabel);
        waitFor("the tag's books after retry", () -> label.labelAdapter.getItemCount() == 2);
        // failed() has to turn false after the successful retry, so no error view stays behind the
        // list.
        assertFalse(failed(label.loadingLabel));

        // the same for a tag
        label.pageSize = 1;
        label.tagsLabel.getChildAt(1).performClick();
        waitFor("the tag's first page", () -> label.books.size() == 1);
        serverDown();
        label.labelRecycler.loadMore();
        // The failed tag page leaves one row and ends the load, as for the category.
        waitFor("the tag's failed page", () -> !label.labelRecycler.isLoadingMore);
        assertEquals(1, label.labelAdapter.getItemCount());
        serverUp();
        label.labelRecycler.loadMore();
        waitFor("the tag's second page", () -> label.books.size() == 2);
        // b105 in second place means page 2 was fetched again, not page 3.
        assertEquals("b105", label.books.get(1)._id);
    }
}

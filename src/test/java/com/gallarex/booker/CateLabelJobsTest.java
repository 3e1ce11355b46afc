package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallarex.booker.activity.CateActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J6 and J7: a category's and a tag's book lists, with their minor categories, sorts and pages. */
public class CateLabelJobsTest extends BrowseJobsSupport {

    /** Opened as the store opens it (StoreJobsTest): the name and gender 0. */
    private static CateActivity category(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateActivity.class);
        return Robolectric.buildActivity(CateActivity.class, intent.putExtra("KEY_CATE", name).putExtra("KEY_SEX", 0)).setup().get();
    }

    private static LabelActivity tag(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelActivity.class);
        return Robolectric.buildActivity(LabelActivity.class, intent.putExtra("KEY_CATE", name).putExtra("KEY_SEX", 0)).setup().get();
    }

    @Test
    public void categoryListsBooksByMinorCategorySortAndPage() {
        CateActivity cate = category("玄幻");
        waitFor("the category's books", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());
        assertEquals("異世大陸", ((TextView) cate.tagsAll.getChildAt(2)).getText().toString());

        cate.tagsAll.getChildAt(2).performClick();
        waitFor("the minor category's books", () -> cate.books.size() == 1);
        assertEquals("b105", cate.books.get(0)._id);

        cate.tagsAll.getChildAt(0).performClick();
        waitFor("all the category's books", () -> cate.books.size() == 2);
        // pages of one book, so the two books take two pages and a third, empty one ends the list
        cate.pageSize = 1;
        cate.tagsHot.getChildAt(3).performClick();
        waitFor("the newest first, one a page", () -> cate.books.size() == 1);
        assertEquals("b105", cate.books.get(0)._id);
        cate.cateLoadRecycler.loadMore();
        waitFor("the second page", () -> cate.books.size() == 2);
        assertEquals("b101", cate.books.get(1)._id);
        cate.cateLoadRecycler.loadMore();
        waitFor("the end of the list", () -> !cate.cateLoadRecycler.hasMore);
        assertEquals(2, cate.bookAdapter.getItemCount());

        tapRow(cate.cateLoadRecycler.getRecyclerView(), 1);
        Intent book = opened();
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b101", book.getStringExtra("EXTRA_BOOK_ID"));
    }

    @Test
    public void categoryFailuresShowRetry() throws Exception {
        serverDown();
        CateActivity cate = category("科幻");
        waitFor("the categories' error view", () -> failed(cate.loadingAllCate));
        serverUp();
        cate.loadingAllCate.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());

        // another category: its minor categories come from the cache, its books can't be had
        serverDown();
        CateActivity again = category("都市");
        waitFor("the books' error view", () -> failed(again.loading));
        assertEquals(3, again.tagsAll.getChildCount());
        serverUp();
        again.loading.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> again.bookAdapter.getItemCount() == 1);
        assertEquals(View.GONE, again.loading.getVisibility());
    }

    @Test
    public void tagListsBooksBySortAndPage() {
        LabelActivity label = tag("热血");
        waitFor("the tag's books", () -> label.labelAdapter.getItemCount() == 2);
        assertEquals("b101", label.books.get(0)._id);

        label.pageSize = 1;
        label.tagsLabel.getChildAt(3).performClick();
        waitFor("the newest first, one a page", () -> label.books.size() == 1);
        assertEquals("b105", label.books.get(0)._id);
        label.labelRecycler.loadMore();
        waitFor("the second page", () -> label.books.size() == 2);
        label.labelRecycler.loadMore();
        waitFor("the end of the list", () -> !label.labelRecycler.hasMore);
        assertEquals(2, label.labelAdapter.getItemCount());

        tapRow(label.labelRecycler.getRecyclerView(), 1);
        assertEquals("b101", opened().getStringExtra("EXTRA_BOOK_ID"));
        label.findViewById(com.fastread.jisuymy.R.id.back).performClick();
        assertTrue(label.isFinishing());
    }

    @Test
    public void tagFailureShowsRetry() throws Exception {
        serverDown();
        LabelActivity label = tag("冒险");
        waitFor("the error view", () -> failed(label.loadingLabel));
        serverUp();
        label.loadingLabel.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> label.labelAdapter.getItemCount() == 2);
        assertFalse(failed(label.loadingLabel));
    }
}

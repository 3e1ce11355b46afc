package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gallarex.booker.activity.CateActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;
import com.gallarex.booker.view.loading.LoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J6 and J7: a category's and a tag's book lists, with their minor categories, sorts and pages. */
public class CateLabelJobsTest extends BrowseJobsSupport {

    private static CateActivity category(String name) {
        CateActivity.start(RuntimeEnvironment.getApplication(), name, 0);
        return Robolectric.buildActivity(CateActivity.class, opened()).setup().get();
    }

    private static LabelActivity tag(String name) {
        LabelActivity.start(RuntimeEnvironment.getApplication(), name, 0);
        return Robolectric.buildActivity(LabelActivity.class, opened()).setup().get();
    }

    private static boolean failed(LoadLayout loading) {
        return loading.getVisibility() == View.VISIBLE && loading.errorLayout.getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoryListsBooksByMinorCategorySortAndPage() {
        CateActivity cate = category("玄幻");
        waitFor("the category's books", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());
        assertEquals("異世大陸", ((android.widget.TextView) cate.tagsAll.getChildAt(2)).getText().toString());

        cate.tagsAll.getChildAt(2).performClick();
        waitFor("the minor category's books", () -> cate.books.size() == 1);
        assertEquals("b105", cate.books.get(0)._id);

        cate.tagsAll.getChildAt(0).performClick();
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
        dropCache("CACHE_CATES", "CACHE_CATE_BOOKS_0_hot_科幻_");
        serverDown();
        CateActivity cate = category("科幻");
        waitFor("the categories' error view", () -> failed(cate.loadingAllCate));
        serverUp();
        cate.loadingAllCate.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> cate.bookAdapter.getItemCount() == 2);
        assertEquals(3, cate.tagsAll.getChildCount());

        // the category tree now comes from the cache, the books can't be had
        dropCache("CACHE_CATE_BOOKS_0_hot_科幻_");
        serverDown();
        CateActivity again = category("科幻");
        waitFor("the books' error view", () -> failed(again.loading));
        assertEquals(3, again.tagsAll.getChildCount());
        serverUp();
        again.loading.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> again.bookAdapter.getItemCount() == 2);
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
        dropCache("CACHE_LABEL_BOOKS0冒险hot");
        serverDown();
        LabelActivity label = tag("冒险");
        waitFor("the error view", () -> failed(label.loadingLabel));
        serverUp();
        label.loadingLabel.errorLayout.tvRetry.performClick();
        waitFor("the books after retry", () -> label.labelAdapter.getItemCount() == 2);
        assertFalse(failed(label.loadingLabel));
    }
}

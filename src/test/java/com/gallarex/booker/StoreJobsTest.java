/*
 * Checks the book store tab, whose male and female sub-pages each have a left list that switches
 * between categories, tags and rankings. Taps on category, tag and ranking rows must start
 * CateActivity, LabelActivity or the detail screen with the right extras, and the search icon
 * starts NagivateActivity. The failure tests show that each part's loading view offers retry when
 * nothing is cached, while a store loaded once keeps showing from its cache when the server is
 * down.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.gallarex.booker.activity.CateActivity;
import com.gallarex.booker.activity.LabelActivity;
import com.gallarex.booker.activity.NagivateActivity;
import com.gallarex.booker.fragment.ShuKuFragment;
import com.gallarex.booker.fragment.ShuKuSubFragment;
import com.gallarex.booker.holder.shuku.TagsTitleHolder;

import org.junit.Test;

/** The book store's two gender tabs: categories, tags and rankings from the left list. */
public class StoreJobsTest extends AppTestSupport {

    private static ShuKuFragment store() {
        // A new main screen on every call; index 1 of its fragments is the store tab.
        return (ShuKuFragment) startMain().get().fragments.get(1);
    }

    @Test
    public void storeOpensCategoriesTagsAndRankings() {
        ShuKuFragment store = store();
        ShuKuSubFragment male = store.maleFragment;
        waitFor("the store's left list", () -> male.leftAdapter.getItemCount() > 0);
        // Seven left entries, with three category rows shown once the first load hides
        // firstLoading.
        assertEquals(7, male.leftAdapter.getItemCount());
        assertEquals(3, male.cateAdapter.getItemCount());
        assertEquals(View.GONE, male.firstLoading.getVisibility());

        tapRow(male.cateRecycler, 1);
        Intent cate = opened();
        assertEquals(CateActivity.class.getName(), cate.getComponent().getClassName());
        assertEquals("都市", cate.getStringExtra("KEY_CATE"));
        // The male page sends KEY_SEX 0 along with the tapped category.
        assertEquals(0, cate.getIntExtra("KEY_SEX", -1));

        // Left row 1 swaps the category list for the tag list. The holder of tag row 1 carries its
        // own nested tagsRecycler, and tapping its first entry opens LabelActivity.
        tapRow(male.leftRecycler, 1);
        assertEquals(View.VISIBLE, male.tagRecycler.getVisibility());
        assertEquals(View.GONE, male.cateRecycler.getVisibility());
        tapRow(male.tagRecycler, 1);
        tapRow(((TagsTitleHolder) male.tagRecycler.findViewHolderForAdapterPosition(1)).tagsRecycler, 0);
        Intent label = opened();
        assertEquals(LabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("熱血", label.getStringExtra("KEY_CATE"));

        tapRow(male.leftRecycler, 3);
        waitFor("the star ranking", () -> male.rankAdapter.getItemCount() == 5);
        assertEquals(View.GONE, male.rankLoading.getVisibility());
        tapRow(male.rankRecycler, 0);
        assertEquals("b102", opened().getStringExtra("EXTRA_BOOK_ID"));

        ShuKuSubFragment female = store.femaleFragment;
        waitFor("the other gender's store", () -> female.cateAdapter.getItemCount() == 2);
        // The female page loads separately, with genderIndex 1 and two categories.
        assertEquals(1, female.genderIndex);

        click(store.ivSearch);
        assertEquals(NagivateActivity.class.getName(), opened().getComponent().getClassName());
    }

    /**
     * firstLoading and rankLoading each reach a failed state and recover through retry once the
     * server is back. The ranking loads separately, so it fails after the store itself has loaded.
     */
    @Test
    public void withoutCacheFailuresShowRetry() throws Exception {
        serverDown();
        ShuKuSubFragment male = store().maleFragment;
        waitFor("the error view", () -> failed(male.firstLoading));
        retryWithServerUp(male.firstLoading);
        waitFor("the store after retry", () -> male.leftAdapter.getItemCount() == 7);
        assertEquals(View.GONE, male.firstLoading.getVisibility());

        serverDown();
        tapRow(male.leftRecycler, 5);
        waitFor("the ranking's error view", () -> failed(male.rankLoading));
        retryWithServerUp(male.rankLoading);
        waitFor("the ranking after retry", () -> male.rankAdapter.getItemCount() == 5);
        assertEquals(View.GONE, male.rankLoading.getVisibility());
    }

    /**
     * The first store instance fills the cache for the store and for ranking row 2. A second
     * instance with the server down must show the same counts with both loading views hidden; row
     * 2 is tapped both times so the cached ranking read is the one just written.
     */
    @Test
    public void aFailingServerShowsTheCachedStore() throws Exception {
        ShuKuSubFragment first = store().maleFragment;
        waitFor("the store", () -> first.leftAdapter.getItemCount() == 7);
        tapRow(first.leftRecycler, 2);
        waitFor("the hot ranking", () -> first.rankAdapter.getItemCount() == 5);

        serverDown();
        ShuKuSubFragment male = store().maleFragment;
        waitFor("the cached store", () -> male.leftAdapter.getItemCount() == 7);
        assertEquals(View.GONE, male.firstLoading.getVisibility());
        tapRow(male.leftRecycler, 2);
        waitFor("the cached ranking", () -> male.rankAdapter.getItemCount() == 5);
        assertEquals(View.GONE, male.rankLoading.getVisibility());
    }
}

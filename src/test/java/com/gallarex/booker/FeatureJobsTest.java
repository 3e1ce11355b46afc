/*
 * Tests the featured home page inside MainActivity: each gender tab's banner, today list and
 * all-books list, and what a tap on any of them opens. Tabs are taken from
 * FeatureFragment.fragments, and the helpers wait until a tab's allAdapter exists before reading
 * it. Banner taps open a book, a web page or the browser depending on the banner. Pull-to-refresh
 * is driven through the layout's private listener to check the disk cache's bookkeeping and the
 * fallback to cached data when the server is down.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.NagivateActivity;
import com.gallarex.booker.activity.PolicyActivity;
import com.gallarex.booker.adapter.main.FeatureAllAdapter;
import com.gallarex.booker.fragment.FeatureFragment;
import com.gallarex.booker.fragment.SubFragment;
import com.gallarex.booker.holder.banner.BannerBookHolder;

import d.g.a.prefs.AppPrefs;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import app.util.ObjectDiskCache;

/** The featured home page, its two gender tabs, and what its books, banners and search bar open. */
public class FeatureJobsTest extends AppTestSupport {

    private static FeatureFragment home() {
        // The featured page is the first of MainActivity's fragments.
        return (FeatureFragment) startMain().get().fragments.get(0);
    }

    private static SubFragment tab(FeatureFragment home, int index) {
        SubFragment tab = (SubFragment) home.fragments.get(index);
        // allAdapter is only set once the featured data has arrived, so it marks a loaded tab.
        waitFor("featured books", () -> tab.allAdapter != null);
        return tab;
    }

    private Intent tapBanner(SubFragment tab, int index) {
        // Banner i is shown at pager position i + 1. The pager's inner RecyclerView must bind that
        // holder before its image can be clicked.
        tab.banner.setCurrentItem(index + 1, false);
        RecyclerView pages = (RecyclerView) tab.banner.getViewPager2().getChildAt(0);
        waitFor("banner " + index, () -> pages.findViewHolderForAdapterPosition(index + 1) != null);
        ((BannerBookHolder) pages.findViewHolderForAdapterPosition(index + 1)).bannerImage.performClick();
        return opened();
    }

    @Test
    public void featuredTabsShowBooksThatOpen() {
        FeatureFragment home = home();
        SubFragment male = tab(home, 0);
        assertEquals(3, male.banner.getRealCount());
        assertEquals(4, male.todayAdapter.getItemCount());
        // The male tab's data holds 3 banners, 4 books today and 5 books in the full list.
        assertEquals(5, male.allAdapter.getItemCount());
        assertEquals("b101", male.todayAdapter.books.get(0)._id);
        assertEquals(View.GONE, male.loadingLayout.getVisibility());

        tapRow(male.recyclerAllRead, 1);
        Intent book = opened();
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        // The expected id is read from the adapter at position 1, so the test does not depend on
        // the list's order.
        assertEquals(male.allAdapter.books.get(1)._id, book.getStringExtra("EXTRA_BOOK_ID"));
        tapRow(male.recyclerToday, 0);
        assertEquals("b101", opened().getStringExtra("EXTRA_BOOK_ID"));

        // the second tab is the other gender
        SubFragment female = tab(home, 1);
        // The second tab has gender 1 and its own list, starting with b201.
        assertEquals(1, female.gender);
        assertEquals("b201", female.todayAdapter.books.get(0)._id);

        click(male.search);
        assertEquals(NagivateActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void bannersOpenByTheirType() {
        SubFragment male = tab(home(), 0);
        Intent book = tapBanner(male, 0);
        assertEquals(IntroductionActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b101", book.getStringExtra("EXTRA_BOOK_ID"));
        // The second banner opens PolicyActivity, with the server's notice page under WEB_URL.
        Intent page = tapBanner(male, 1);
        assertEquals(PolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:" + server.port() + "/page/notice.html", page.getStringExtra("WEB_URL"));
        // The third banner hands its link to the browser through ACTION_VIEW.
        Intent browser = tapBanner(male, 2);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/books", browser.getDataString());
    }

    @Test
    public void aGirlsFirstTabIsHersAndPullToRefreshFallsBackToTheCache() throws Exception {
        // Set before the home opens, this makes the first tab the girl's (gender 1) and moves
        // gender 0 to the second.
        AppPrefs.setBoy(false);
        FeatureFragment home = home();
        SubFragment girl = tab(home, 0);
        assertEquals("女生", home.pagerAdapter.getPageTitle(0).toString());
        assertEquals(1, girl.gender);
        assertEquals("b201", girl.todayAdapter.books.get(0)._id);
        assertEquals(0, tab(home, 1).gender);

        // A refresh with the server up stores the page again: the disk cache's counts and eviction times still
        // match the files it holds.
        FeatureAllAdapter first = girl.allAdapter;
        pullToRefresh(girl);
        // A new adapter instance marks a finished refresh.
        waitFor("the refreshed list", () -> girl.allAdapter != first);
        ObjectDiskCache.DiskLruStore store = ObjectDiskCache.getInstance(app()).store;
        File[] files = store.dir.listFiles();
        long bytes = 0;
        for (File file : files) {
            bytes += file.length();
        }
        // If rewriting an entry counted it twice, fileCount would come out one above files.length
        // and currentSize would exceed the byte sum.
        assertEquals(files.length, store.fileCount.get());
        assertEquals(bytes, store.currentSize.get());
        assertEquals(files.length, store.fileTimes.size());

        serverDown();
        FeatureAllAdapter shown = girl.allAdapter;
        pullToRefresh(girl);
        waitFor("the cached list", () -> girl.allAdapter != shown);
        // With the server down, the refresh still builds a new adapter, filled from the cache with
        // the same 5 books.
        assertEquals(5, girl.allAdapter.getItemCount());
        // The refresh spinner and the loading view must both be cleared even though the request
        // failed.
        assertFalse(girl.refresLayout.isRefreshing());
        assertEquals(View.GONE, girl.loadingLayout.getVisibility());
    }

    /** The pull-to-refresh gesture: the layout tells its listener. */
    private static void pullToRefresh(SubFragment tab) throws Exception {
        // The listener is held in the private field mListener, which is read by reflection.
        // setRefreshing(true) first puts the layout in the state a drag would leave it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        tab.refresLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.refresLayout)).onRefresh();
    }

    @Test
    public void withoutCacheAFailureShowsRetry() throws Exception {
        serverDown();
        // tab() is not used here because allAdapter stays null while the server is down, so its
        // wait would never end.
        SubFragment male = (SubFragment) home().fragments.get(0);
        waitFor("the error view", () -> failed(male.loadingLayout));
        retryWithServerUp(male.loadingLayout);
        waitFor("the books after retry", () -> male.allAdapter != null && male.allAdapter.getItemCount() == 5);
        assertEquals(View.GONE, male.loadingLayout.getVisibility());
    }
}

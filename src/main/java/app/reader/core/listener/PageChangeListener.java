/*
 * A ViewPager listener on the drawer that reports rd_mulu_show each time a tab is selected. The
 * event carries the tab tag and the book's id and name. Scrolling callbacks are ignored.
 */
package app.reader.core.listener;

import androidx.viewpager.widget.ViewPager;

import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.beans.SelfBook;

import app.helper.AppUtils;
import app.presenter.BookCachePresenter;

/**
 * Switching the drawer between chapters and bookmarks reports the shown tab, as opening the
 * drawer does.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public BookContentActivity activity;

    public PageChangeListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The book comes from the activity's presenter, cast to BookCachePresenter. While it is
        // null, no event is sent.
        SelfBook book = ((BookCachePresenter) BookContentActivity.presenterOf(activity)).book;
        if (book != null) {
            // Any position other than 0 counts as the bookmark tab.
            String tag = (position == 0) ? "tab_mulu" : "tab_mark";
            AppUtils.reportEvent("rd_mulu_show", "para", tag, "xsid", book._id, "xsname", book.bookName);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

package app.view;

import app.presenter.base.View2;

import com.gallarex.booker.beans.BookInfo;

/**
 * Callbacks for a book info request: one for success, one for failure.
 */
public interface BookInfoView extends View2 {


    void showBookInfo(BookInfo bookInfo);

    void onBookInfoFailed();
}

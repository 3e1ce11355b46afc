/*
 * Receives a loaded BookInfo through showBookInfo, or a data-less onBookInfoFailed.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.BookInfo;

public interface BookInfoView extends BaseView {


    void showBookInfo(BookInfo bookInfo);

    void onBookInfoFailed();
}

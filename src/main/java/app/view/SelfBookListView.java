package app.view;

import app.presenter.base.View2;

import com.gallarex.booker.beans.SelfBook;

import java.util.List;

/**
 * Callbacks that deliver the self-book list or report that it failed.
 */
public interface SelfBookListView extends View2 {


    void showSelfBooks(List<SelfBook> selfBooks);

    void onSelfBooksFailed();
}

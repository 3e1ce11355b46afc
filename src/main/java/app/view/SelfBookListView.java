/*
 * Receives the list of SelfBook entries, or onSelfBooksFailed, which carries no data.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.SelfBook;

import java.util.List;

public interface SelfBookListView extends BaseView {


    void showSelfBooks(List<SelfBook> selfBooks);

    void onSelfBooksFailed();
}

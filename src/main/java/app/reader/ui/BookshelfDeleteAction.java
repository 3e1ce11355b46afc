/*
 * Runs when a delete confirmation for a shelf book is accepted: it notifies the adapter's listener
 * if one is set, deletes the book through AppUtils, then removes it from the adapter. Cancelling
 * does nothing.
 */
package app.reader.ui;

import com.gallarex.booker.adapter.main.BookselfAdapter;
import com.gallarex.booker.beans.SelfBook;

import app.helper.AppUtils;
import app.dialog.ConformDialog.ConformListener;

import d.g.a.callback.BookListCallback;

public class BookshelfDeleteAction implements ConformListener {
    public final BookselfAdapter adapter;
    public final SelfBook book;

    @Override
    public void onConfirm() {
        BookListCallback bookListCallback = this.adapter.listener;
        if (bookListCallback != null) {
            bookListCallback.onSelfBookRemoved(this.book);
        }
        AppUtils.deleteBook(this.book);
        this.adapter.removeBook(this.book);
    }

    @Override
    public void onCancel() {
    }

    public BookshelfDeleteAction(BookselfAdapter adapter, SelfBook book) {
        this.adapter = adapter;
        this.book = book;
    }
}

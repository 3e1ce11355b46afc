/*
 * Confirmation handler for a reading-history entry: on confirm it deletes the book record through
 * the HistoryStore session DAO, skipping that step when the book is null, and then removes the
 * book from the adapter either way.
 */
package app.reader.ui;

import com.gallarex.booker.adapter.main.HistoryAdapter;
import com.gallarex.booker.beans.SelfBook;

import app.store.HistoryStore;
import app.dialog.ConformDialog.ConformListener;

public class HistoryDeleteAction implements ConformListener {
    public final HistoryAdapter adapter;
    public final SelfBook book;

    @Override
    public void onConfirm() {
        SelfBook selfBook = this.book;
        if (selfBook != null) {
            HistoryStore.getSession().selfBookDao.delete(selfBook);
        }
        this.adapter.removeBook(this.book);
    }

    @Override
    public void onCancel() {
    }

    public HistoryDeleteAction(HistoryAdapter adapter, SelfBook book) {
        this.adapter = adapter;
        this.book = book;
    }
}

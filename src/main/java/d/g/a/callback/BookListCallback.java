package d.g.a.callback;

import com.gallarex.booker.beans.SelfBook;

import java.util.List;

/**
 * Separate hooks for an empty result, a full load, one addition and one update.
 */
public interface BookListCallback {

    void onEmpty();

    void onBooksLoaded(List<SelfBook> books);

    void onSelfBookAdded(SelfBook selfBook);

    void onSelfBookUpdated(SelfBook selfBook, int position);
}

package d.g.a.callback;

import com.gallarex.booker.beans.SelfBook;

import java.util.List;

/**
 * Separate hooks for an empty result, a full load, one removal and one update.
 */
public interface BookListCallback {

    void onEmpty();

    void onBooksLoaded(List<SelfBook> books);

    void onSelfBookRemoved(SelfBook selfBook);

    void onSelfBookUpdated(SelfBook selfBook, int position);
}

package d.g.a.callback;

import com.gallarex.booker.beans.FeatureBooks;

/**
 * Called when a book is tapped; fromHeader is passed through as given.
 */
public interface FeatureCallback {

    void onFeatureClick(FeatureBooks books, boolean fromHeader);
}

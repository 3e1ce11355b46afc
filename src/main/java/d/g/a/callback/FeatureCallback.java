package d.g.a.callback;

import com.gallarex.booker.beans.FeatureBooks;

/**
 * Called once FeatureBooks are loaded; fromHeader is passed through as given.
 */
public interface FeatureCallback {

    void onFeatureLoaded(FeatureBooks books, boolean fromHeader);
}

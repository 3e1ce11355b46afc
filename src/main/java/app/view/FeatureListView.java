package app.view;

import app.presenter.base.View2;

import com.gallarex.booker.beans.FeatureList;

/**
 * Callbacks for a feature list request: one for success, one for failure.
 */
public interface FeatureListView extends View2 {


    void showFeatures(FeatureList featureList);

    void onFeaturesFailed();
}

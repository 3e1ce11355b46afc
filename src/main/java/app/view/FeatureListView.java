/*
 * Callbacks: showFeatures delivers a FeatureList, and onFeaturesFailed carries no data.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.FeatureList;

public interface FeatureListView extends BaseView {


    void showFeatures(FeatureList featureList);

    void onFeaturesFailed();
}

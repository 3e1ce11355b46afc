package app.view;

import app.presenter.base.View2;

/**
 * Declares no methods of its own; every member comes from View2.
 */
public interface FeatureView extends View2 {
}

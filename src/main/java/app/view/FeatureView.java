package app.view;

import app.presenter.base.BaseView;

/**
 * Declares no methods of its own; every member comes from BaseView.
 */
public interface FeatureView extends BaseView {
}

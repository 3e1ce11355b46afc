/*
 * Binds a FeatureView to a presenter that holds no state and does nothing on detach.
 */
package app.presenter;

import app.presenter.base.BasePresenter;
import app.view.FeatureView;
import app.view.PlainView;

public class SimplePresenter extends BasePresenter<FeatureView> implements PlainView {

    public SimplePresenter() {

    }

    @Override
    public void detach() {
    }

}

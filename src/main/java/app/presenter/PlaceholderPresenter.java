/*
 * Binds a CommentView to a presenter that holds no state and does nothing on detach.
 */
package app.presenter;

import app.presenter.base.BasePresenter;
import app.presenter.base.Presenter;
import app.view.CommentView;

public class PlaceholderPresenter extends BasePresenter<CommentView> implements Presenter {

    public PlaceholderPresenter() {

    }

    @Override
    public void detach() {
    }

}
